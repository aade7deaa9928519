/*
 * Describes a set property by its storage type and nullability only.
 */
package db.schema

data class SetPropertyType(
    val storageType: StorageType,
    override val isNullable: Boolean
) : PropertyType
