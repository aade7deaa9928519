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
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButtonType

import divider.HdDivider

import resources.R

import theme.FdsDesign
import theme.FdsTheme

import typography.BodyText
import typography.Headline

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
    // FdsTheme wraps the Scaffold so that MaterialTheme.colors and FdsDesign values read below
    // resolve against the app's design system.
    FdsTheme {
        // The Scaffold's content padding is ignored on purpose; there is no top or bottom bar
        // here, and the lint warning about that is suppressed above.
        Scaffold(
            modifier =
                Modifier
                    .background(MaterialTheme.colors.background),
        ) {
            // Scrolling is applied before padding, so the screen padding scrolls with the content
            // instead of staying fixed around the viewport.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState(), enabled = true)
                        .padding(FdsDesign.dimensions.screenPadding),
            ) {
                // The product option comes first and the app option second; each button invokes
                // only its own callback.
                SetUpOption(
                    onClick = onSetUpProduct,
                    iconRes = R.drawable.set_up_product,
                    titleRes = R.string.set_up_product_title,
                    bodyRes = R.string.set_up_product_description,
                    buttonRes = R.string.set_up_product_button,
                )

                // The 48.dp line spacing keeps the two options visually apart around the centred
                // divider.
                HdDivider(lineSpacing = 48.dp, alignment = Alignment.Center)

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
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty content description leaves the icon to be read as decoration; the title and
        // button carry the meaning.
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(144.dp),
        )
        // The title's vertical padding uses contentSpacing, the same gap the Spacer puts between
        // body text and button.
        Headline(
            text = stringResource(titleRes),
            selectable = false,
            paddingValues = PaddingValues(vertical = FdsDesign.dimensions.contentSpacing),
        )
        BodyText(stringResource(bodyRes))
        Spacer(modifier = Modifier.height(FdsDesign.dimensions.contentSpacing))
        // The callback is wrapped in a new lambda, so FdsButton receives a different instance from
        // the onClick parameter.
        FdsButton(
            stringResource(buttonRes),
            Modifier.fillMaxWidth(),
            FdsButtonType.PRIMARY,
            onClick = { onClick() },
        )
    }
}
