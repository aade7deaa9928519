/*
 * Shows an onboarding screen that asks the user to connect to Wi-Fi, with one button to start a
 * scan and another to open the Wi-Fi settings. The public composable wraps everything in the app
 * theme and a Scaffold with a close-button top bar. It then picks a portrait or landscape layout
 * from the current configuration. Both layouts show the same Lottie animation and share one
 * content composable, so the callbacks pass straight through and the screen holds no state of its
 * own.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import resources.Strings

import textviews.FdsBody1Regular
import textviews.FdsH3SemiBold

import topbar.TopBarWithCloseButton

import app.theme2.S4AvmTheme
import app.wifi.setup.PollingDelay

import de.zalriza.android.adc.animation.animations.composables.AvmLottieAnimationSimple
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButton
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButtonVariant

import android.annotation.SuppressLint
import android.content.res.Configuration

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource

/**
 * The Scaffold content lambda does not use its padding parameter, and this annotation silences the
 * lint check that flags that.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ConnectToWiFiInfoScreen(
    onStartScan: () -> Unit,
    onOpenWifiSettings: () -> Unit,
    onClose: () -> Unit,
) {
    // Reading the orientation from LocalConfiguration makes a rotation recompose the screen and
    // swap layouts. Any value other than portrait, including an undefined orientation, falls
    // through to the landscape layout.
    val orientation = LocalConfiguration.current.orientation
    S4AvmTheme {
        Scaffold(
            topBar =
                {
                    ConnectToWifiInfoScreenTopBar(
                        onClose = onClose,
                    )
                },
        ) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                PortraitLayout(
                    onStartScan = onStartScan,
                    onOpenWifiSettings = onOpenWifiSettings,
                )
            } else {
                LandscapeLayout(
                    onStartScan = onStartScan,
                    onOpenWifiSettings = onOpenWifiSettings,
                )
            }
        }
    }
}

/**
 * Emits the headline, the description and two buttons without a layout of its own, so the caller's
 * layout decides how they are arranged. Both layouts call it inside a Column, which stacks them
 * vertically.
 */
@Composable
private fun ConnectToWifiInfoScreenContent(
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
) {
    FdsH3SemiBold(
        text = stringResource(Strings.connectToWifiHeadline),
    )
    FdsBody1Regular(text = stringResource(Strings.connectToWifiDescription))
    // A medium gap separates the text from the buttons, and the small gap at the next spacer keeps
    // the two buttons closer together.
    Spacer(modifier = Modifier.height(S4AvmTheme.spacings.s4_spacing_M))
    FdsButton(
        text = stringResource(Strings.startScanButton),
        modifier = Modifier.fillMaxWidth(),
        variant = FdsButtonVariant.PRIMARY,
        onClick = { onPrimaryAction() },
    )
    Spacer(modifier = Modifier.height(S4AvmTheme.spacings.s4_spacing_S))
    FdsButton(
        text = stringResource(Strings.openWifiSettingsButton),
        modifier = Modifier.fillMaxWidth(),
        variant = FdsButtonVariant.SECONDARY,
        onClick = { onSecondaryAction() },
    )
}

@Composable
private fun ConnectToWifiInfoScreenTopBar(onClose: () -> Unit) {
    TopBarWithCloseButton(
        stringResource(Strings.connectToWifiTitle),
        navigationIcon = {
            IconButton(onClick = { onClose() }) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        },
    )
}

@Composable
private fun LandscapeLayout(
    onStartScan: () -> Unit,
    onOpenWifiSettings: () -> Unit,
) {
    // Both children are weighted, so the width left after the horizontal padding splits 1 to 1.5.
    // For 500dp, the animation box gets 200dp and the text column 300dp.
    Row(modifier = Modifier.fillMaxSize().padding(horizontal = S4AvmTheme.spacings.s4_spacing_M).padding(bottom = S4AvmTheme.spacings.s4_spacing_M)) {
        Box(
            modifier = Modifier.padding(top = S4AvmTheme.spacings.s4_spacing_M, end = S4AvmTheme.spacings.s4_spacing_XL).fillMaxHeight().weight(1f),
        ) {
            AvmLottieAnimationSimple(rawResId = PollingDelay.getDelay())
        }
        Column(modifier = Modifier.weight(1.5f)) {
            ConnectToWifiInfoScreenContent(
                onPrimaryAction = onStartScan,
                onSecondaryAction = onOpenWifiSettings,
            )
        }
    }
}

@Composable
private fun PortraitLayout(
    onStartScan: () -> Unit,
    onOpenWifiSettings: () -> Unit,
) {
    // The padding is applied before verticalScroll, so it stays outside the scrolling region. The
    // content scrolls when it is taller than the screen.
    Column(
        modifier = Modifier.padding(S4AvmTheme.spacings.s4_spacing_M).verticalScroll(state = rememberScrollState()),
    ) {
        AvmLottieAnimationSimple(rawResId = PollingDelay.getDelay())
        ConnectToWifiInfoScreenContent(
            onPrimaryAction = onStartScan,
            onSecondaryAction = onOpenWifiSettings,
        )
    }
}
