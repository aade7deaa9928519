/*
 * Describes a map property by its storage type and nullability only.
 */
package db.schema

data class MapPropertyType(
    val storageType: StorageType,
    override val isNullable: Boolean
) : PropertyType
