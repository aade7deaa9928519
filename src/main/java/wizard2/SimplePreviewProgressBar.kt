/*
 * Implements the progress bar by storing the two step numbers and rendering them as centered text
 * across the full width.
 */
package wizard2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

public class SimplePreviewProgressBar : ProgressBar2 {
    /**
     * These are plain fields, not Compose state, so changing them does not by itself cause Render
     * to recompose.
     */
    private var currentStep: Int = 0

    private var totalSteps: Int = 0

    override fun setCurrentStep(currentStep: Int) {
        this.currentStep = currentStep
    }

    override fun setTotalSteps(totalSteps: Int) {
        this.totalSteps = totalSteps
    }

    public fun getCurrentStep(): Int = currentStep

    public fun getTotalSteps(): Int = totalSteps

    @Composable
    public override fun Render() {
        Box(modifier = Modifier.fillMaxWidth()) {
            // currentStep is shown as zero-based. With currentStep 2 and totalSteps 5 the text
            // reads "Step 3 of 5". Neither value is range-checked, so the initial zeros read "Step
            // 1 of 0".
            Text(
                "Step ${getCurrentStep() + 1} of ${getTotalSteps()}",
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
