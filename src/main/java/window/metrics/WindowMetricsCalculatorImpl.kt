/*
 * Supplies the default calculator, which hands each request to the shared WindowMetricsSource
 * along with a DensityHelper, by default DensityHelper.getInstance().
 */
package window.metrics

import android.content.Context
import androidx.core.view.g0_2
import app.display.DensityHelper
import app.display.WindowMetricsSource

/**
 * Default [WindowMetricsCalculator] that obtains the [WindowMetrics] from [WindowMetricsSource].
 */
class WindowMetricsCalculatorImpl(
    private val densityCompatHelper: DensityHelper = DensityHelper.getInstance()
) :
    WindowMetricsCalculator {
    private val windowTypes = arrayListOf(
        g0_2.o_2.h(),
        g0_2.o_2.g(),
        g0_2.o_2.b(),
        g0_2.o_2.d(),
        g0_2.o_2.j(),
        g0_2.o_2.f(),
        g0_2.o_2.k(),
        g0_2.o_2.c()
    )

    /**
     * Nothing is computed here; the context and helper go straight to the source, so the result
     * depends wholly on it.
     */
    override fun computeCurrentWindowMetrics2(context: Context): WindowMetrics {
        return WindowMetricsSource.getInstance().computeWindowMetrics(context, densityCompatHelper)
    }
}
