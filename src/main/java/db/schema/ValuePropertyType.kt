/*
 * Describes a single-value property with its storage type, nullability and key or index flags.
 */
package db.schema

data class ValuePropertyType(
    val storageType: StorageType,
    override val isNullable: Boolean,
    val isPrimaryKey: Boolean,
    val isIndexed: Boolean,
    val isFullTextIndexed: Boolean
) : PropertyType
