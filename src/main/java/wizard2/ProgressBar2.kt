/*
 * A composable progress indicator whose current step and total step count are set separately from
 * rendering.
 */
package wizard2

import androidx.compose.runtime.Composable

public interface ProgressBar2 {
    @Composable
    public fun Render(): Unit

    public fun setCurrentStep(
        currentStep: Int
    ): Unit

    public fun setTotalSteps(
        totalSteps: Int
    ): Unit
}
