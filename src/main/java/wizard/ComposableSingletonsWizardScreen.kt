/*
 * Holds composable lambdas in companion-object fields for use as wizard screen content, mostly
 * previews built around WizardScreen. Two lambdas draw nothing, three draw a padded block of 252
 * placeholder words, and three wrap one of those text lambdas in WizardScreen. The wrappers differ
 * only in options: default settings, a fixed content height, or theme colors. The fields are
 * mutable vars, and each wrapper reads its content field only when it composes, so reassigning one
 * changes what its wrapper shows.
 */
package wizard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

internal class ComposableSingletonsWizardScreen {
    companion object {
        @JvmField
        val instance: ComposableSingletonsWizardScreen = ComposableSingletonsWizardScreen()

        // Empty screen content
        @Composable
        private fun BlankScreenContent(
            it: PaddingValues
        ) {
        }

        /**
         * The padding argument is accepted but ignored, so the slot stays empty.
         */
        var lambda1: @Composable (PaddingValues) -> Unit = { BlankScreenContent(it) }

        // Empty content
        @Composable
        private fun BlankContent() {
        }

        var lambda2: @Composable () -> Unit = { BlankContent() }

        @Composable
        private fun LoremTextContent(
            it: PaddingValues
        ) {
Box(modifier = Modifier.fillMaxWidth().padding(32.dp)) {
    // joinToString joins the generator's values using the default comma-and-space separator.
    Text(text =
                        LoremIpsum(words = 252).values.joinToString()
                    )
}
        }

        var lambda3: @Composable (PaddingValues) -> Unit = { LoremTextContent(it) }

        @Composable
        private fun WrappedLoremContent() {
// Only screenContent is passed, so every other WizardScreen option keeps its default.
WizardScreen(screenContent =
                    lambda3
                )
        }

        var lambda4: @Composable () -> Unit = { WrappedLoremContent() }

        @Composable
        private fun SecondLoremContent(
            it: PaddingValues
        ) {
Box(modifier = Modifier.fillMaxWidth().padding(32.dp)) {
    Text(text =
                        LoremIpsum(words = 252).values.joinToString()
                    )
}
        }

        var lambda5: @Composable (PaddingValues) -> Unit = { SecondLoremContent(it) }

        @Composable
        private fun WrappedSecondLoremContent() {
// Same text as lambda3, but this is the only wrapper that requests a fixed content height.
WizardScreen(isScreenContentHeightFixed =
						true,
						screenContent =
						lambda5
					)
        }

        var lambda6: @Composable () -> Unit = { WrappedSecondLoremContent() }

        @Composable
        private fun ColoredLoremContent(
            it: PaddingValues
        ) {
Box(modifier = Modifier.fillMaxWidth().padding(32.dp)) {
    // The text uses onPrimary, the theme's counterpart to the primary color passed below as the
    // background.
    Text(text =
                        LoremIpsum(words = 252).values.joinToString(),
                        color =
                        S4AvmTheme.colors.onPrimary
                    )
}
        }

        var lambda7: @Composable (PaddingValues) -> Unit = { ColoredLoremContent(it) }

        @Composable
        private fun WrappedColoredLoremContent() {
            // Same color for the background and for icons and texts
            val accentColor = S4AvmTheme.colors.primary
WizardScreen(backgroundColor =
                    accentColor,
                    iconsAndTextsColor =
                    accentColor,
                    screenContent =
                    lambda7
                )
        }

        var lambda8: @Composable () -> Unit = { WrappedColoredLoremContent() }
    }
}
