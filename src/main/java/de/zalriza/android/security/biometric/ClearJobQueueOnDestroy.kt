/*
 * On ON_DESTROY, empties the job queue obtained for owner and removes itself from owner's
 * lifecycle; owner must be assigned before that event fires.
 */
package de.zalriza.android.security.biometric

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import security.BiometricJobHolder

class ClearJobQueueOnDestroy : LifecycleObserver {
    lateinit var owner: BiometricJobHolder

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        BiometricJobHolder.jobQueue(owner).clear()
        BiometricJobHolder.lifecycleOwner(owner).lifecycle.removeObserver(this)
    }
}
