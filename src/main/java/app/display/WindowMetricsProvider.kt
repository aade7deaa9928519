package app.display

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.inputmethodservice.InputMethodService
import android.view.WindowManager

/**
 * Implementation of [WindowMetricsSource] that creates [WindowMetrics] for
 * * [Activity]'s
 * * [InputMethodService] and Applications by using the size of the default display.
 */
public object WindowMetricsProvider : WindowMetricsSource {
    /**
     * Resolves the bounds source from the unwrapped UI context. Any other context type ends in
     * IllegalArgumentException rather than guessed bounds.
     */
    override fun createWindowMetrics(
        context: Context, densityCompatHelper: DensityHelper
    ): WindowMetrics {
        val uiContext = UiContextHelper.unwrapUiContext(context)
        // Activity is checked first, so an Activity always gets its own bounds and never the full
        // default display size.
        return if (uiContext is Activity) createActivityWindowMetrics(
            uiContext, densityCompatHelper
        )
        // Without an Activity, the bounds are taken from the size of the default display.
        else if (uiContext is InputMethodService || uiContext is Application) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = DisplayHelper.displaySize(wm.defaultDisplay)
            // The bounds start at the origin and span the whole default display, e.g. 1080x2400
            // gives Rect(0, 0, 1080, 2400).
            WindowMetrics(
                Rect(0, 0, size.x, size.y), densityCompatHelper.density(context)
            )
        } else {
            throw IllegalArgumentException("Must provide a UiContext or Application Context")
        }
    }

    fun createActivityWindowMetrics(
        activity: Activity, densityCompatHelper: DensityHelper
    ): WindowMetrics {
        // Bounds come from the per-Activity holder, so they follow that Activity's window rather
        // than the display.
        val bounds = ActivityBounds(ActivityMetricsHolder.instance.bounds(activity))
        return WindowMetrics(bounds, densityCompatHelper.density(activity))
    }
}
