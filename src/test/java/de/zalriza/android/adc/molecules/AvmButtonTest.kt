/*
 * Builds an AvmButton in a theme wrapper and checks its state through viewBinding: the text goes
 * to the text view, disabling disables that view and tints the end progress indicator with
 * avm_button_tint_disabled, and moving progressIndicatorPosition to START shows the start
 * indicator and hides the end one.
 */
package de.zalriza.android.adc.molecules

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvmButtonTest {
    /**
     * The button's theme attributes resolve against AppTheme through this wrapper.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    @Test
    fun disablingTintsAndProgressMovesWithItsPosition() {
        val button = AvmButton(context)
        button.setText("Call")
        // Progress is switched on while still enabled and disabled afterwards, so the disabled
        // tint must also reach an indicator already showing.
        button.isInProgress = true
        button.isEnabled = false

        assertEquals("Call", button.viewBinding.avmButtonText.text.toString())
        assertFalse(button.viewBinding.avmButtonText.isEnabled)
        // With no position set, the progress shows at the end.
        assertEquals(View.VISIBLE, button.viewBinding.avmButtonProgressEnd.visibility)
        assertEquals(
            ContextCompat.getColor(context, R.color.avm_button_tint_disabled),
            button.viewBinding.avmButtonProgressEnd.indeterminateTintList!!.defaultColor
        )

        // Changing the position while in progress moves the visible indicator over at once.
        button.progressIndicatorPosition = AvmButton.ProgressIndicatorPosition.START
        assertEquals(View.VISIBLE, button.viewBinding.avmButtonProgressStart.visibility)
        assertEquals(View.GONE, button.viewBinding.avmButtonProgressEnd.visibility)
    }
}
