/*
 * Shows the closing setup screen with a value from the view model and a close button that resets
 * the setup. The binding is held from onViewCreated until onDestroyView.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ids.LayoutIds
import preferences.CallMessages
import dialpad.binding.TelephonySetupLeadOutBinding

internal class TelephonySetupLeadOutFragment : SetupBaseFragment() {
    private var binding: TelephonySetupLeadOutBinding? = null

    private val requireBinding: TelephonySetupLeadOutBinding
        get() = binding!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val number = viewModel.password
        // An empty value shows the empty-number message; otherwise the value is shown with two
        // asterisks in front, so "620" becomes "**620".
        requireBinding.numberText.text = if (number.isEmpty()) getString(CallMessages.emptyNumberMessage) else "**$number"
        requireBinding.closeButton.setOnClickListener { viewModel.reset() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.telephonySetupLeadOutLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = TelephonySetupLeadOutBinding.bind(view)
    }
}
