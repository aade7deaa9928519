package app.ui.toggle

import android.view.View
import androidx.lifecycle.C_2
import androidx.lifecycle.a0_2

abstract class ToggleViewModel : a0_2() {

    private var pendingNotify: Boolean = false

    fun notifyChecked(view: View, checked: Boolean) {
        // Only a change that follows a touch is forwarded, and the flag is cleared first so each
        // touch forwards at most one change.
        if (pendingNotify) {
            pendingNotify = false
            onCheckedChanged(view, checked)
        }
    }

    abstract fun onCheckedChanged(view: View, checked: Boolean)

    // A touch marks the next checked change as coming from the user
    val touchListener: View.OnTouchListener = View.OnTouchListener { _, _ ->
        pendingNotify = true
        // Returning false leaves the touch unconsumed so the view still toggles normally.
        false
    }

    val visibleState: C_2<Boolean> = C_2()
    val enabledState: C_2<Boolean> = C_2()
    val busyState: C_2<Boolean> = C_2()
}
