/*
 * Builds the onboarding screen that offers two setup paths. SetUpSelectionScreen gives the product
 * option, a divider and then the app option, in that order. Each SetUpOption receives a click
 * callback and resource ids for its icon, title, description and button label. SetUpOption
 * resolves those ids into a painter and strings through Compose resources, so the caller passes
 * plain Int ids.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import android.annotation.SuppressLint

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.zalriza.android.adc.fds.molecules.controls.button.FdsButton
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButtonVariant

import dividers.FdsH2Divider

import resources.R

import app.theme2.S4AvmTheme

import textviews.FdsBody1Regular
import textviews.FdsH3SemiBold

/**
 * Lets the user choose between setting up a product and setting up the app.
 * Both options are stacked in a scrollable column, separated by a divider.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SetUpSelectionScreen(
    onSetUpProduct: () -> Unit,
    onSetUpApp: () -> Unit,
) {
    // S4AvmTheme wraps the Scaffold so that MaterialTheme.colors and S4AvmTheme values read below
    // resolve against the app's design system.
    S4AvmTheme {
        // The content lambda ignores the padding that Scaffold passes in. The SuppressLint
        // annotation on the function silences the warning about that.
        Scaffold(
            modifier =
                Modifier
                    .background(MaterialTheme.colors.background),
        ) {
            // verticalScroll comes before padding in the modifier chain, so the M spacing lies
            // inside the scrolled area and moves with the content. Both options can still be
            // reached when together they are taller than the screen.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState(), enabled = true)
                        .padding(S4AvmTheme.spacings.s4_spacing_M),
            ) {
                SetUpOption(
                    onClick = onSetUpProduct,
                    iconRes = R.drawable.set_up_product,
                    titleRes = R.string.set_up_product_title,
                    bodyRes = R.string.set_up_product_description,
                    buttonRes = R.string.set_up_product_button,
                )

                // The 48.dp line spacing keeps the two options visibly apart around the centered
                // divider.
                FdsH2Divider(lineSpacing = 48.dp, alignment = Alignment.Center)

                SetUpOption(
                    onClick = onSetUpApp,
                    iconRes = R.drawable.set_up_app,
                    titleRes = R.string.set_up_app_title,
                    bodyRes = R.string.set_up_app_description,
                    buttonRes = R.string.set_up_app_button,
                )
            }
        }
    }
}

/**
 * One selectable option: icon, title, description and a primary button.
 */
@Composable
private fun SetUpOption(
    onClick: () -> Unit,
    iconRes: Int,
    titleRes: Int,
    bodyRes: Int,
    buttonRes: Int,
) {
    // Centering applies to every child, so the icon, title, text and button share one axis.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(144.dp),
        )
        // Vertical M padding spaces the title from the icon above and the description below;
        // hasDivider is false, so no line is drawn under it.
        FdsH3SemiBold(
            text = stringResource(titleRes),
            hasDivider = false,
            paddings = PaddingValues(vertical = S4AvmTheme.spacings.s4_spacing_M),
        )
        FdsBody1Regular(stringResource(bodyRes))
        // The same M spacing that pads the title separates the description from the button.
        Spacer(modifier = Modifier.height(S4AvmTheme.spacings.s4_spacing_M))
        // The button fills the width, and the click is forwarded to the caller's callback by a
        // wrapping lambda.
        FdsButton(
            stringResource(buttonRes),
            Modifier.fillMaxWidth(),
            FdsButtonVariant.PRIMARY,
            onClick = { onClick() },
        )
    }
}
