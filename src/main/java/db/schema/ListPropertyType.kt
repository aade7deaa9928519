/*
 * Describes a list property by its storage type, nullability and computed flag.
 */
package db.schema

data class ListPropertyType(
    val storageType: StorageType,
    override val isNullable: Boolean,
    val isComputed: Boolean
) : PropertyType
