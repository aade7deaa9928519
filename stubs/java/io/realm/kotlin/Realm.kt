// Stand-in for io.realm.kotlin (Realm Kotlin SDK), written for this app because the real library cannot be
// used here (see types/RealmObject.kt). The realm keeps its objects in memory and stores them, encrypted with
// the configured key, in an SQLite file through Android's own android.database.sqlite (internal/RealmStore).
package io.realm.kotlin

import io.realm.kotlin.internal.RealmStore
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.BaseRealmObject
import kotlin.reflect.KClass

/** What a write transaction or a query can delete: an object, a query's matches, results. */
interface Deleteable

enum class UpdatePolicy {
    /** A primary key that is already stored makes copyToRealm throw. */
    ERROR,
    /** A primary key that is already stored gets the copied values. */
    ALL,
}

interface TypedRealm {
    fun <T : BaseRealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T>
}

/** The realm inside a write transaction. */
interface MutableRealm : TypedRealm {
    /** Makes [instance] and the objects it links to part of the realm and returns the stored object. */
    fun <T : BaseRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy = UpdatePolicy.ERROR): T

    /** Deletes an object, or all matches of a query or of results. */
    fun delete(deleteable: Deleteable)

    /** Deletes all objects of a class. */
    fun delete(schemaClass: KClass<out BaseRealmObject>)
}

class Realm private constructor(private val store: RealmStore) : TypedRealm {

    companion object {
        /** Opens the file of [configuration], running its migration when its schema version is higher. */
        fun open(configuration: RealmConfiguration): Realm = Realm(RealmStore.open(configuration))

        /** Deletes the file of [configuration]; it must not be open. */
        fun deleteRealm(configuration: RealmConfiguration) = RealmStore.delete(configuration)
    }

    /**
     * Runs [block] as one transaction: its changes are stored when it returns, and dropped when it
     * throws.
     */
    suspend fun <R> write(block: MutableRealm.() -> R): R = store.write(block)

    /**
     * Only TRUEPREDICATE or one `path == $n` comparison is understood here, and any other query
     * throws IllegalArgumentException at once; Realm itself parses the whole Realm Query Language.
     */
    override fun <T : BaseRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        store.query(clazz, query, args)

    fun close() = store.close()
}
