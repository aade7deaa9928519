package app.ui.util

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Both methods need a view whose context is the Activity itself. If the context is a wrapper that
 * is not an Activity, the cast yields null and the !! throws.
 */
object SystemBarsHelper {
    /**
     * Makes the system bars (status and navigation) appear and sets transient behavior.
     *
     * @param localView The view used to access the window controller.
     */
    fun showSystemBars(localView: View) {
        val activity = localView.context as? Activity
        // This throws NullPointerException when the view's context is not an Activity.
        val window = activity?.window!!
        val windowInsetsController = WindowCompat.getInsetsController(window, localView)

        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        // The behavior is set on show as well as hide, so later hides keep swipe-to-reveal bars
        // without setting it again.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Hides the system bars (status and navigation) and allows transient showing on swipe.
     *
     * @param localView The view used to access the window controller.
     */
    fun hideSystemBars(localView: View) {
        val activity = localView.context as? Activity
        val window = activity?.window!!
        val windowInsetsController = WindowCompat.getInsetsController(window, localView)

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // With transient behavior, a swipe shows the bars briefly and they hide again on their
        // own.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
