/*
 * Clears the shared box-login view action handler by giving its provider null when the observed
 * lifecycle is destroyed.
 */
package de.zalriza.android.adc.boxlogin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ViewActionHandlerObserver internal constructor() : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun removeViewActionHandler() {
        BoxLoginViewActionHandlerProvider.setViewActionHandler(null)
    }
}
