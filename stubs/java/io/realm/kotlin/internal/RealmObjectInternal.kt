// Stand-in for io.realm.kotlin (see ../Realm.kt): the parts of a model class that Realm's compiler plugin
// writes. A model that carries them (database/models/BoxCredentials) keeps its values in its
// RealmObjectReference while it is in a realm; the other models keep them in their fields.
package io.realm.kotlin.internal

import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

interface RealmObjectInternal : RealmObject {
    /** Null while the object is in no realm. */
    var io_realm_kotlin_objectReference: RealmObjectReference<out BaseRealmObject>?
}

/** The companion object of such a model: how to make one and what it holds. */
interface RealmObjectCompanion {
    val io_realm_kotlin_class: KClass<out BaseRealmObject>
    val io_realm_kotlin_className: String
    val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<BaseRealmObject, Any?>>>
    val io_realm_kotlin_primaryKey: KMutableProperty1<*, Any?>?
    val io_realm_kotlin_classKind: RealmClassKind
    fun io_realm_kotlin_schema(): RealmClassImpl
    fun io_realm_kotlin_newInstance(): Any
}

/** The class as the schema describes it. */
class ClassMetadata(val className: String, private val properties: List<PropertyInfo>) {
    fun primaryKeyProperty(): PropertyInfo? = properties.firstOrNull { it.isPrimaryKey }
    fun propertyByKey(key: String): PropertyInfo? = properties.firstOrNull { it.key == key }
    fun propertyByName(name: String): PropertyInfo? = properties.firstOrNull { it.name == name }
}

/** The stored values of one object of a realm. */
class RealmObjectReference<T : BaseRealmObject>(
    val className: String,
    val metadata: ClassMetadata,
    internal val values: MutableMap<String, Any?> = mutableMapOf(),
) {
    internal var isValid = true

    fun propertyInfoOrThrow(propertyName: String): PropertyInfo = metadata.propertyByName(propertyName)
        ?: throw IllegalArgumentException("Schema for type '$className' doesn't contain a property named '$propertyName'")

    /** Throws when the object was deleted. */
    fun checkValid() {
        check(isValid) { "Cannot perform this operation on an invalid/deleted object" }
    }
}

object RealmObjectHelper {
    fun getValue(reference: RealmObjectReference<out BaseRealmObject>, key: String): Any? = reference.values[key]

    fun setValue(reference: RealmObjectReference<out BaseRealmObject>, key: String, value: Any?) {
        reference.values[key] = value
    }

    /** Two objects are equal when they are the same object. */
    fun realmEquals(obj: BaseRealmObject, other: Any?): Boolean = obj === other

    fun realmHashCode(obj: BaseRealmObject): Int = System.identityHashCode(obj)

    /** Class name and state only, so no stored value is shown. */
    fun realmToString(obj: BaseRealmObject): String {
        val reference = (obj as? RealmObjectInternal)?.io_realm_kotlin_objectReference
        val state = when {
            reference == null -> "UNMANAGED"
            reference.isValid -> "VALID"
            else -> "INVALID"
        }
        return "${reference?.className ?: obj::class.simpleName}{state=$state}"
    }
}
