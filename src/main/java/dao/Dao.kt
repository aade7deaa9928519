/*
 * An implementation serves one RealmObject type; reads take any TypedRealm, while every change
 * takes a MutableRealm and so must run inside a Realm write transaction.
 */
package dao

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KMutableProperty1

/**
 * Key-based access to the stored objects of one class. Each object hangs off a parent, found by
 * its key when an object is created.
 */
interface Dao<T : RealmObject> {

    fun queryAll(realm: TypedRealm): RealmResults<T>

    /** Null when no object has this key. */
    fun findByKey(realm: TypedRealm, primaryKey: String): T?

    /** Returns the object with this key, creating it under the parent with [parentKey] if there is none. */
    fun getOrCreate(mutableRealm: MutableRealm, primaryKey: String, parentKey: String): T

    /** Deletes the object with this key together with what hangs off it. */
    fun deleteByKey(mutableRealm: MutableRealm, primaryKey: String)

    fun deleteAll(mutableRealm: MutableRealm)

    /**
     * Sets one property, given as a Kotlin property reference, on the object with this key.
     */
    fun <V> updateField(mutableRealm: MutableRealm, primaryKey: String, property: KMutableProperty1<T, V>, value: V)
}
