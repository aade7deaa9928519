// Stand-in for io.realm.kotlin (see types/RealmObject.kt): queries and their results.
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable

/** A query; it runs each time [find] is called. */
interface RealmQuery<T> : Deleteable {
    /**
     * The library's RealmQuery also sorts and counts.
     */
    fun find(): RealmResults<T>
    fun first(): RealmSingleQuery<T>
}

/** The first match of a query, or null. */
interface RealmSingleQuery<T> {
    fun find(): T?
}

/** The matches of a query at the time it ran. */
interface RealmResults<T> : List<T>, Deleteable
