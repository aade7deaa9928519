// Stand-in for io.realm.kotlin (see types/RealmObject.kt): list creation and backlinks.
package io.realm.kotlin.ext

import io.realm.kotlin.internal.RealmListImpl
import io.realm.kotlin.internal.RealmResultsImpl
import io.realm.kotlin.internal.RealmStore
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

fun <T> realmListOf(vararg elements: T): RealmList<T> = RealmListImpl<T>().apply { addAll(elements) }

/** The objects of [T] whose [sourceProperty] (a link or a list) points at the object holding this delegate. */
inline fun <reified T : RealmObject> backlinks(sourceProperty: KProperty1<T, *>): BacklinksDelegate<T> =
    BacklinksDelegate(T::class, sourceProperty.name)

class BacklinksDelegate<T : RealmObject>(val sourceClass: KClass<T>, val sourceProperty: String) {
    operator fun getValue(reference: BaseRealmObject, targetProperty: KProperty<*>): RealmResults<T> =
        RealmStore.storeOf(reference)?.backlinks(reference, sourceClass, sourceProperty) ?: RealmResultsImpl(emptyList())
}
