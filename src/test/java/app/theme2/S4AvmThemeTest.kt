/*
 * A Robolectric Compose test that renders an FdsButton inside S4AvmTheme, captures the theme's
 * primary text colour from within the composition and clicks the button by its text. The captured
 * colour must equal the default palette's, and exactly one click must have been counted.
 */
package app.theme2

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.colors.getDefaultPalette

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class S4AvmThemeTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun themeHandsItsLightPaletteDownAndTheButtonClicks() {
        var textColor = Color.Unspecified
        var clicks = 0
        compose.setContent {
            S4AvmTheme {
                textColor = S4AvmTheme.colors.textColorPrimary
                FdsButton(text = "Next", onClick = { clicks++ })
            }
        }
        // Compose test actions wait for the UI to be idle, so the composition has already run and
        // set textColor before the asserts.
        compose.onNodeWithText("Next").performClick()

        // Starting from Unspecified proves that the theme's content lambda actually ran.
        assertNotEquals(Color.Unspecified, textColor)
        assertEquals(getDefaultPalette.textColorPrimary, textColor)
        assertEquals(1, clicks)
    }
}
