// Stand-in for io.realm.kotlin (see ../../Realm.kt): the schema entries a model's companion describes itself with.
package io.realm.kotlin.internal.interop

/**
 * Four types only here; the library also has float, double, timestamp, UUID, mixed and more.
 */
enum class PropertyType { RLM_PROPERTY_TYPE_INT, RLM_PROPERTY_TYPE_BOOL, RLM_PROPERTY_TYPE_STRING, RLM_PROPERTY_TYPE_OBJECT }

/**
 * The library also has set and dictionary.
 */
enum class CollectionType { RLM_COLLECTION_TYPE_NONE, RLM_COLLECTION_TYPE_LIST }

class ClassInfo(val name: String, val primaryKey: String?, val numProperties: Long, val isEmbedded: Boolean) {
    companion object {
        fun create(name: String, primaryKey: String?, numProperties: Long, isEmbedded: Boolean) =
            ClassInfo(name, primaryKey, numProperties, isEmbedded)
    }
}

class PropertyInfo(
    val name: String,
    val publicName: String,
    val type: PropertyType,
    val collectionType: CollectionType,
    val linkTarget: String?,
    val linkOriginPropertyName: String,
    val isNullable: Boolean,
    val isPrimaryKey: Boolean,
    val isIndexed: Boolean,
    val isFullTextIndexed: Boolean,
) {
    /** A property is addressed by its name. */
    val key: String get() = name

    companion object {
        fun create(
            name: String, publicName: String, type: PropertyType, collectionType: CollectionType, linkTarget: String?,
            linkOriginPropertyName: String, isNullable: Boolean, isPrimaryKey: Boolean, isIndexed: Boolean,
            isFullTextIndexed: Boolean,
        ) = PropertyInfo(name, publicName, type, collectionType, linkTarget, linkOriginPropertyName, isNullable,
            isPrimaryKey, isIndexed, isFullTextIndexed)
    }
}
