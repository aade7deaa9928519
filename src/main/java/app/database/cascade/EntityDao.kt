/*
 * Generic Realm data access for entities with a single String primary key. The key's property name
 * is resolved once, lazily, from the entity class. Queries filter with "<key name> == $0", so the
 * key is passed as a query argument rather than written into the query text. The subclasses here
 * override updateField and deletion to add rules or cascades.
 */
package app.database.cascade

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import dao.Dao
import de.zalriza.android.database.database.exception.EntityNotFoundException
import schema.primaryKeyPropertyName
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

abstract class EntityDao<T : RealmObject>(
    private val entityClass: KClass<T>
) : Dao<T> {

    private val primaryKeyName: String
            by lazy { entityClass.primaryKeyPropertyName() }

    override fun deleteAll(mutableRealm: MutableRealm) {
        mutableRealm.delete(entityClass)
    }

    override fun queryAll(realm: TypedRealm): RealmResults<T> {
        return realm.query(entityClass).find()
    }

    /**
     * first() limits the query to one row. Returns null when no row matches.
     */
    override fun findByKey(realm: TypedRealm, primaryKey: String): T? {
        return realm.query(
            entityClass,
            "$primaryKeyName == $0",
            primaryKey
        ).first().find()
    }

    override fun deleteByKey(mutableRealm: MutableRealm, primaryKey: String) {
        mutableRealm.delete(
            mutableRealm.query(
                entityClass,
                "$primaryKeyName == $0",
                primaryKey
            )
        )
    }

    override fun <V> updateField(
        mutableRealm: MutableRealm,
        primaryKey: String,
        property: KMutableProperty1<T, V>,
        value: V
    ) {
        // Sets any mutable property by reflection. A missing row is ignored.
        findByKey(mutableRealm, primaryKey)?.let {
            property.set(it, value)
        }
    }

    companion object {
        /**
         * The Nothing return type lets callers use it on the right of ?:, as getOrCreate does.
         */
        fun <T : Any> throwNotFound(clazz: KClass<T>, key: String): Nothing {
            throw EntityNotFoundException(
                "no entity of ${clazz.qualifiedName} found with key \"$key\""
            )
        }

        fun requireEmptyKey(key: String) {
            require(key.isEmpty()) { "key has to be empty" }
        }

        fun requireNonEmptyKey(key: String) {
            require(key.isNotEmpty()) { "key must not be empty" }
        }
    }
}
