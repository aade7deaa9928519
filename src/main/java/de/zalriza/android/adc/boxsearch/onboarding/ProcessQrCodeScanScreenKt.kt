/*
 * Shows the onboarding screen shown while scanned QR code data is processed and the device is
 * searched for and connected: a title row with a small animation above one large progress
 * animation. The view model's step flow drives both the title text and which animation segment
 * plays. When the large animation reports completion, a flag kept on the view model makes the
 * caller's callback fire once.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.wifi.setup.RetryDelay
import app.wifi.setup.SetupProgressState
import de.zalriza.android.adc.animation.animations.composables.AvmLottieAnimation
import de.zalriza.android.adc.animation.animations.composables.AvmLottieAnimationSimple
import de.zalriza.android.adc.boxsearch.onboarding.OnboardingViewModel.OnboardingStep
import formatting.BoxNameFormatter
import app.icons.BoxIconSource
import resources.Drawables
import resources.StringArrays
import resources.Strings
import app.theme2.S4AvmTheme
import textviews.FdsH3SemiBold

/**
 * The Scaffold content lambda below ignores its padding parameter, which this suppression allows;
 * layout spacing comes from the Column's own horizontal padding instead.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
internal fun ProcessQrCodeScan(
    viewModel: OnboardingViewModel,
    onAnimationsCompleted: () -> Unit,
) {
    // Collecting with lifecycle awareness means each new step recomposes this screen, so the title
    // and animation segment follow the view model's current step.
    val currentStep by viewModel.step.collectAsStateWithLifecycle()
    val boxNames = LocalContext.current.resources.getStringArray(StringArrays.fb_names)
    // Only PROCESS_QR_CODE_DATA shows the fixed processing title; every other step shows the name
    // built from the fb_names array and the selected user name.
    val title = when (currentStep) {
        OnboardingStep.PROCESS_QR_CODE_DATA ->
            stringResource(Strings.process_qr_code_title)

        else -> BoxNameFormatter.format(
            boxNames,
            viewModel.selectedUserName
        )
    }
    S4AvmTheme {
        Scaffold(
            topBar = {
                DefaultTwoActionAppBar()
            }
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = S4AvmTheme.spacings.s4_spacing_M)
                    .fillMaxSize(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    FdsH3SemiBold(
                        text = title!!,
                        modifier = Modifier.weight(1.0f),
                        false,
                    )
                    Box(
                        modifier = Modifier.padding(
                            start = S4AvmTheme.spacings.s4_spacing_3XL,
                            top = S4AvmTheme.spacings.s4_spacing_XS,
                        ),
                    ) {
                        AvmLottieAnimationSimple(
                            rawResId = RetryDelay.getDelay(),
                            size = 48.dp,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(S4AvmTheme.spacings.s4_spacing_XL))
                // When no large colored icon is found for the selected user name, the default box
                // icon is shown at the end of the animation.
                val endIcon =
                    BoxIconSource.getBoxIconResource(
                        selectedUserName = viewModel.selectedUserName,
                        iconStyle = BoxIconSource.IconStyle.COLORED_LARGE
                    ) ?: Drawables.default_box_icon
                // The current step is passed straight through, and the mapping in
                // ConnectToDeviceAnimation chooses the segment to play.
                ConnectToDeviceAnimation(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    animationState = currentStep,
                    endIcon = endIcon,
                    onAnimationCompleted = {
                        // Report completion only once
                        if (!viewModel.boxSearchFinished) {
                            // The flag lives on the view model and not in composition state, so
                            // recompositions of this screen do not reset it; it is set before the
                            // callback, so any later completion report is ignored.
                            viewModel.boxSearchFinished = true
                            onAnimationsCompleted()
                        }
                    })
            }
        }
    }
}

/**
 * Plays the large 252 dp setup animation, choosing its segment from the onboarding step and
 * reporting when the animation finishes.
 */
@Composable
fun ConnectToDeviceAnimation(
    modifier: Modifier,
    animationState: OnboardingStep,
    endIcon: Int,
    onAnimationCompleted: () -> Unit,
) {
    // The configuration supplies both the raw asset id and the end icon; its completion lambda
    // forwards to onAnimationCompleted.
    val animation = SetupProgressState(endIcon) { onAnimationCompleted() }
    AvmLottieAnimation(
        modifier = modifier,
        rawResId = animation.assetId,
        size = 252.dp,
        currentState = animationState,
        animationConfiguration = animation,
        // Maps the onboarding step to the animation segment to play
        selectionRule = { state ->
            when (state) {
                // For example, WIFI_CONNECTED plays the Wi-Fi connected segment, while any step
                // other than these two plays the searching segment.
                OnboardingStep.PROCESS_QR_CODE_DATA -> SetupProgressState.SetupStep.PROCESS_QR_CODE
                OnboardingStep.WIFI_CONNECTED -> SetupProgressState.SetupStep.WIFI_CONNECTED
                else -> SetupProgressState.SetupStep.SEARCHING_FOR_FRITZ_BOX
            }
        },
    )
}
