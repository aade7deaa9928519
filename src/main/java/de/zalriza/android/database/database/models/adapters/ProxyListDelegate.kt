/*
 * Adapts stored Realm lists and links to the app's model types through property delegates. Reads
 * wrap or cast the stored value; writes put values back into the same stored property.
 */
package de.zalriza.android.database.database.models.adapters

import app.data.ModelList
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/**
 * A stored list seen through the app's model type.
 */
interface IProxyList<T> : ModelList<T>

/**
 * Reads the stored list each time, so it follows a reassignment of the stored property.
 */
@Suppress("UNCHECKED_CAST")
class ProxyList<T>(list: List<*>) : IProxyList<T>, List<T> by (list as List<T>)

/**
 * Exposes a stored list property as an [IProxyList]; setting it replaces the stored list's content.
 */
class ProxyListDelegate<T, R>(private val property: KMutableProperty0<out MutableList<R>>) {
    /**
     * Each read wraps whatever list the property holds at that moment in a new ProxyList.
     */
    operator fun getValue(thisRef: Any, kProperty: KProperty<*>): IProxyList<T> = ProxyList(property.get())

    @Suppress("UNCHECKED_CAST")
    operator fun setValue(thisRef: Any, kProperty: KProperty<*>, value: IProxyList<T>) {
        // The new items are copied before the clear. If value wraps this same stored list, as with
        // numbers = numbers, clearing first would leave nothing to add.
        val items = value.toList() as List<R>
        property.get().apply {
            clear()
            addAll(items)
        }
    }
}

/**
 * These three names all stand for ProxyListDelegate and behave exactly as it does.
 */
typealias ProxyDelegate<T, R> = ProxyListDelegate<T, R>
typealias LazyListDelegate<T, R> = ProxyListDelegate<T, R>
typealias ReactiveDelegate<T, R> = ProxyListDelegate<T, R>

/**
 * Exposes a stored link property through the app's model type.
 */
@Suppress("UNCHECKED_CAST")
class LazyDelegate<T, R>(private val property: KMutableProperty0<R?>) {
    // An unchecked cast, so a stored value that is not a T only fails where it is used.
    operator fun getValue(thisRef: Any, kProperty: KProperty<*>): T? = property.get() as T?

    operator fun setValue(thisRef: Any, kProperty: KProperty<*>, value: T?) {
        property.set(value as R?)
    }
}
