/*
 * Base view model for a toggle that forwards checked changes only after a touch. touchListener
 * sets pendingNotify, and the next notifyChecked call consumes it and calls onCheckedChanged.
 * Changes with no preceding touch are dropped.
 */
package app.ui.toggle

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class ToggleViewModel : ViewModel() {

    private var pendingNotify: Boolean = false

    fun notifyChecked(view: View, checked: Boolean) {
        if (pendingNotify) {
            // The flag is cleared before the callback, so one touch forwards at most one change.
            pendingNotify = false
            onCheckedChanged(view, checked)
        }
    }

    abstract fun onCheckedChanged(view: View, checked: Boolean)

    // A touch marks the next checked change as coming from the user
    val touchListener: View.OnTouchListener = View.OnTouchListener { _, _ ->
        pendingNotify = true
        // Returning false leaves the touch unconsumed, so the view still handles it.
        false
    }

    val visibleState: MutableLiveData<Boolean> = MutableLiveData()
    val enabledState: MutableLiveData<Boolean> = MutableLiveData()
    val busyState: MutableLiveData<Boolean> = MutableLiveData()
}
