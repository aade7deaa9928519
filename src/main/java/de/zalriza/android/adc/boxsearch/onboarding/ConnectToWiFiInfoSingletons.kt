/*
 * Holds composable lambdas as object fields. The first draws an icon tinted with the theme's
 * iconTint1. The second renders ConnectToWiFiInfoScreen. The third passes the second as
 * AppScaffold content, with top bar auto-compaction, the favorite button and the menu turned off.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

import r0.b_2

import scaffold.AppScaffold

import app.theme2.S4AvmTheme

object ConnectToWiFiInfoSingletons {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            t0.a_2.a(b_2.a.a()),
            contentDescription = null,
            tint = S4AvmTheme.colors.iconTint1,
        )
    }

    /**
     * The scaffold's padding argument is ignored, and all three callbacks are empty lambdas.
     */
    internal val lambda_2: @Composable (PaddingValues) -> Unit = { _ ->
        ConnectToWiFiInfoScreen({}, {}, {})
    }

    // Scaffold showing the screen with no-op callbacks
    private val lambda_3: @Composable () -> Unit = {
        AppScaffold(
            isTopBarAutoCompact = false,
            applyFavoriteButton = false,
            applyMenu = false,
            content = lambda_2,
        )
    }
}
