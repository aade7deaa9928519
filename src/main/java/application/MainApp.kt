/*
 * Keeps the last screen reported active in one shared instance. The weak reference lets a finished
 * activity be garbage-collected.
 */
package application

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps which of the app's screens is active; a screen reports itself when it starts.
 */
class MainApp private constructor() {

    private var activeActivity: WeakReference<Activity>? = null

    /**
     * Marks the activity as the active screen, or clears it when it reports itself inactive.
     */
    fun updateActivityState(activity: Activity, active: Boolean) {
        if (active) {
            activeActivity = WeakReference(activity)
        } else if (activeActivity?.get() === activity) {
            activeActivity = null
        }
    }

    companion object {
        val instance = MainApp()
    }
}
