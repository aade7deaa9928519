package window.metrics

import android.content.Context

/**
 * Interface for calculating [WindowMetrics] within an application.
 */
interface WindowMetricsCalculator {
    companion object {

        /**
         * Lambda function applied to the default calculator when the instance is obtained via
         * [getCalculator]. By default it simply returns the instance as passed in.
         */
        private var computeFunction: (WindowMetricsCalculator) -> WindowMetricsCalculator = ::identity

        private fun identity(calculator: WindowMetricsCalculator): WindowMetricsCalculator {
            return calculator
        }

        /**
         * Created once with the companion and shared by every caller of getCalculator.
         */
        private val defaultCalculator: WindowMetricsCalculator = WindowMetricsCalculatorImpl()

        /**
         * Get a calculator implementation: the default calculator passed through [computeFunction].
         */
        @JvmStatic
        fun getCalculator() : WindowMetricsCalculator {
            // Each call passes that single shared instance through computeFunction; with identity
            // the very same object comes back every time.
            return computeFunction(defaultCalculator)
        }
    }

    /**
     * Computes the current [WindowMetrics] for the given context. Implementations must override
     * this method, the default one throws [NotImplementedError].
     * @param context An Activity or visual UI context
     */
    fun computeCurrentWindowMetrics2(context: Context) : WindowMetrics {
        // A subclass that does not override this still compiles, and fails only when called.
        throw NotImplementedError("Must override computeCurrentWindowMetrics(context) and provide an implementation.")
    }
}
