/*
 * Keeps a list of distinct items behind a lock and posts a fresh copy after each change; getValue
 * reads the guarded list, so it shows changes before the posted value arrives.
 */
package de.zalriza.android.core.livedata

import androidx.lifecycle.MutableLiveData

class MutableListLiveData<T>(value: List<T> = emptyList()) : MutableLiveData<List<T>>(value) {
    private val items: MutableList<T> = value.toMutableList()

    @Synchronized
    fun addItem(item: T): Boolean {
        // A duplicate is refused: nothing is posted and the call returns false.
        if (!items.contains(item)) {
            items.add(item)
            postValue(items.toList())
            return true
        }
        return false
    }

    @Synchronized
    override fun getValue(): List<T> {
        return items.toList()
    }

    @Synchronized
    fun removeItem(item: T): Boolean {
        val remove = items.remove(item)
        if (remove) {
            postValue(items.toList())
        }
        return remove
    }
}
