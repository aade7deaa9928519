package textviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.S4AvmTheme

/**
 * Internal utility methods to forward default values.
 */
internal object FdsTextViewUtils {
    /**
     * Use a spacing of [7.dp] by default
     */
    fun defaultSpacing(): Dp = 7.dp

    /**
     * Provides the FDS defaults for all text view composables.
     */
    object Defaults {

        /**
         * Provides the default text color
         */
        @Composable
        fun defaultTextColor(): Color = S4AvmTheme.colors.textColorPrimary

        /**
         * Provides a text color for sub text compositions.
         */
        @Composable
        fun subTextColor(): Color = S4AvmTheme.colors.textColorSecondary

        /**
         * Provides the default header divider height
         */
        @Composable
        internal fun defaultHeaderDividerHeight(): Dp = 32.dp

        /**
         * Provides the default [TextAlign] used for FDS text view compositions.
         */
        @Composable
        fun defaultTextAlign(): TextAlign = TextAlign.Unspecified

        /**
         * Provides the default [TextOverflow] used for FDS text view compositions.
         */
        @Composable
        fun defaultOverflow(): TextOverflow = TextOverflow.Clip

        /**
         * Provides the default [maxLines] amount for FDS text view compositions.
         */
        @Composable
        internal fun defaultMaxLines(): Int = Int.MAX_VALUE
    }
}
