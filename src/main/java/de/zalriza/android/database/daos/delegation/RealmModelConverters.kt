/*
 * Reinterprets single values and containers between the realm and app type parameters without
 * copying or converting anything. Type arguments are erased, so the unchecked casts check nothing
 * at run time. Only a null value or a failed `as?` class check reaches the
 * IllegalArgumentException.
 */
package de.zalriza.android.database.daos.delegation

// Unchecked casts between realm entities and app models.

fun <RealmType, AppType> toAppModel(value: RealmType?): AppType =
        value?.let {
            // For example, toAppModel(null) throws, while a non-null value is returned as the same
            // object.
            @Suppress("UNCHECKED_CAST")
            it as AppType
        } ?: throw IllegalArgumentException("invalid value type")

fun <RealmType, AppType> toAppCollection(collection: Collection<RealmType>): Collection<AppType> = collection.let {
    @Suppress("UNCHECKED_CAST")
    it as Collection<AppType>
} ?: throw IllegalArgumentException("invalid value type")

fun <RealmType, AppType> toAppIterator(iterator: Iterator<RealmType>): Iterator<AppType> = iterator.let {
    @Suppress("UNCHECKED_CAST")
    it as Iterator<AppType>
} ?: throw IllegalArgumentException("invalid value type")

fun <RealmType, AppType> toAppList(list: List<RealmType>): List<AppType> = list.let {
    @Suppress("UNCHECKED_CAST")
    it as List<AppType>
} ?: throw IllegalArgumentException("invalid value type")

/**
 * The iterator must actually be a ListIterator, because a plain Iterator fails the `as?` check and
 * throws IllegalArgumentException.
 */
fun <RealmType, AppType> toAppListIterator(listIterator: Iterator<RealmType>): ListIterator<AppType> = listIterator.let {
    @Suppress("UNCHECKED_CAST")
    it as? ListIterator<AppType>
} ?: throw IllegalArgumentException("invalid value type")

/**
 * A null app value throws IllegalArgumentException instead of yielding a null realm value.
 */
fun <RealmType, AppType> toRealmModel(value: AppType?): RealmType = value?.let {
    @Suppress("UNCHECKED_CAST")
    it as RealmType
} ?: throw IllegalArgumentException("invalid value type")

/**
 * Only List inputs pass the `as?` check, so a Set here throws IllegalArgumentException.
 */
fun <RealmType, AppType> toRealmCollection(collection: Collection<AppType>): Collection<RealmType> = collection.let {
    @Suppress("UNCHECKED_CAST")
    it as? List<RealmType>
} ?: throw IllegalArgumentException("invalid value type")
