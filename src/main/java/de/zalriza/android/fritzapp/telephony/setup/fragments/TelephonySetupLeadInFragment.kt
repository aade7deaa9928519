/*
 * Inflates the setup lead-in screen and routes its next button to onLeadInDone and its back button
 * to reset on the shared view model.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dialpad.binding.TelephonySetupLeadInBinding

internal class TelephonySetupLeadInFragment : SetupBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is only a local here, so no view reference is kept after onCreateView.
        val binding = TelephonySetupLeadInBinding.inflate(inflater)

        binding.nextButton.setOnClickListener { viewModel.onLeadInDone() }
        binding.backButton.setOnClickListener { viewModel.reset() }

        return binding.root
    }
}
