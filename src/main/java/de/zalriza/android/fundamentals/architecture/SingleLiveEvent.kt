/*
 * Delivers each set value once: setValue marks it pending, and with autoClear the first observer
 * to run clears the shared flag, so other observers and redeliveries skip it.
 */
package de.zalriza.android.fundamentals.architecture

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>(private val autoClear: Boolean = true) : MutableLiveData<T>() {
    /**
     * True means nothing is pending, so observers get nothing before the first setValue.
     */
    private val pending = AtomicBoolean(true)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.get()) return@observe

            if (autoClear)
                pending.set(true) // clear

            observer.onChanged(it)
        }
    }

    /**
     * Drops the pending value, so no observer receives it.
     */
    fun clear() {
        pending.set(true)
    }

    override fun setValue(value: T?) {
        pending.set(false) // publish
        super.setValue(value)
    }

    /** Fires the event without a value. */
    fun call() {
        // Goes through setValue, so null becomes a pending event.
        value = null
    }
}
