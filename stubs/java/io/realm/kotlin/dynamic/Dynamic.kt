// Stand-in for io.realm.kotlin (see types/RealmObject.kt): objects by class and property name, as a migration
// sees them.
package io.realm.kotlin.dynamic

import io.realm.kotlin.query.RealmQuery
import kotlin.reflect.KClass

interface DynamicRealm {
    fun query(className: String, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<out DynamicRealmObject>
    fun schemaVersion(): Long
}

interface DynamicMutableRealm : DynamicRealm {
    override fun query(className: String, query: String, vararg args: Any?): RealmQuery<DynamicMutableRealmObject>

    /** Deletes all objects of the class. */
    fun delete(className: String)
}

interface DynamicRealmObject {
    /** The value of a property; an unknown name throws IllegalArgumentException. */
    fun <T : Any> getValue(propertyName: String, clazz: KClass<T>): T?
}

interface DynamicMutableRealmObject : DynamicRealmObject {
    fun set(vararg pairs: Pair<String, Any?>): DynamicMutableRealmObject
}
