/*
 * Shows a Compose screen where the user chooses between setting up the product and setting up the
 * app. The two constructor flags decide whether top and bottom safe-drawing insets are added to
 * the always-applied horizontal padding. Both choices act through the parent BoxSearchFragment.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import de.zalriza.android.adc.boxsearch.api.WindowBars
import de.zalriza.android.adc.boxsearch.api.observeWindowStyle
import de.zalriza.android.adc.boxsearch.onboarding.SetUpSelectionScreen
import resources.FragmentSetting

class SetUpTypeSelectionFragment(insetSetup: WindowBars = WindowBars()) : BoxSearchBaseFragment() {
    /**
     * Starts with horizontal sides only; init adds Top and Bottom depending on the flags.
     */
    private var windowInsets: WindowInsetsSides = WindowInsetsSides.Horizontal
    companion object {}

    init {
        setupFlags = insetSetup.toPair()
        // Example: flags true to false give Horizontal plus Top, so padding is applied left, right
        // and top but not bottom.
        if (isFirstFlagSet) {
            windowInsets = windowInsets + WindowInsetsSides.Top
        }
        if (isSecondFlagSet) {
            windowInsets = windowInsets + WindowInsetsSides.Bottom
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        observeWindowStyle(true, false, FragmentSetting.standard)

        return ComposeView(requireContext()).apply {
            setContent {
                Box(modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing.only(windowInsets))) {
                    // Setting up the product starts onboarding. Setting up the app restores the
                    // search when the parent reports a Wi-Fi connection and otherwise also starts
                    // onboarding. Without a parent BoxSearchFragment, neither callback does
                    // anything.
                    SetUpSelectionScreen(
                        onSetUpProduct = { boxSearchParent?.startOnboarding() },
                        onSetUpApp = {
                            if (boxSearchParent?.isWifiConnected() == true) { boxSearchParent?.restoreOnResume() }
                            else { boxSearchParent?.startOnboarding() }
                        }
                    )
                }
            }
        }
    }
}
