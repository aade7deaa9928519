/*
 * Gives typed create, read, update and delete access to one Realm entity by passing each call to
 * the dao. Writes run inside realm.write and pass the transaction as the receiver, while reads go
 * straight to the realm. Results are reinterpreted as AppType by unchecked casts, so AppType must
 * be a type the stored Realm object already is.
 */
package de.zalriza.android.database.daos.delegation

import dao.Dao
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmObject as RealmModel
import kotlin.reflect.KMutableProperty1

/**
 * class with default crud methods
 * @param RealmType the realm entity
 * @param AppType the basic model
 */
open class CrudDelegate<RealmType: RealmModel, AppType>(private val dao: Dao<RealmType>, private val realm: Realm){

    /**
     * getOrCreate runs inside a write transaction so that a missing entry can be created, and
     * toAppModel throws IllegalArgumentException if the dao returns null.
     */
    open suspend fun findWithParent(id: String, parentId: String): AppType
            = toAppModel<RealmType, AppType>(realm.write { dao.getOrCreate(this, id, parentId) })

    open suspend fun deleteById(id: String) = realm.write {
        dao.deleteByKey(this, id)
    }

    open suspend fun deleteAll() = realm.write {
        dao.deleteAll(this)
    }

    /**
     * A missing key gives null here instead of an exception.
     */
    open fun findById(id: String): AppType? {
        return dao.findByKey(realm, id)?.let { toAppModel<RealmType, AppType>(it) }
    }

    open fun getAll(): Collection<AppType> {
        val query = dao.queryAll(realm)
        return toAppCollection<RealmType, AppType>(query)
    }

    /**
     * The AppType property reference is cast to a RealmType property and applied by updateField
     * inside one write transaction.
     */
    open suspend fun <T> update(id: String, property: KMutableProperty1<AppType, T>, value: T) = realm.write {
        @Suppress("UNCHECKED_CAST")
        dao.updateField(
            this,
            id,
            property as KMutableProperty1<RealmType, T>,
            value
        )
    }
}
