/*
 * Lets the user pick an outgoing number from a spinner and passes the choice to the shared setup
 * view model. The view is bound in onViewCreated and the listeners are wired in onActivityCreated.
 * After that, each state update shows either a loading state or the rebuilt spinner, depending on
 * whether the step is SELECT_NUMBER. The spinner records the chosen position in selectedIndex, and
 * the confirm button reads it to look up the number.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import ids.LayoutIds
import de.zalriza.android.fritzapp.telephony.setup.SetupStatus
import dialpad.binding.OutgoingNumberSelectionBinding

internal class OutgoingNumberSelectionFragment : SetupBaseFragment() {
    companion object {
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView; requireBinding throws if it is used
     * outside that window.
     */
    private var binding: OutgoingNumberSelectionBinding? = null
    private var selectedIndex = AdapterView.INVALID_POSITION

    private val requireBinding: OutgoingNumberSelectionBinding
        get() = binding!!

    private fun hasSelection() = selectedIndex != AdapterView.INVALID_POSITION

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireBinding.confirmButton.setOnClickListener {
            // Spinner position i maps to phoneNumbers[i] because the spinner list is built by
            // mapping phoneNumbers in order. With no selection an empty string is sent, which is
            // the path taken when the list is empty.
            val number = if (hasSelection()) {
                viewModel.phoneNumbers.map { it.number }[selectedIndex]
            } else {
                ""
            }

            viewModel.selectNumber(number)
        }

        requireBinding.numberSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedIndex = position
                requireBinding.confirmButton.isEnabled = hasSelection()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedIndex = AdapterView.INVALID_POSITION
                requireBinding.confirmButton.isEnabled = false
            }
        }

        // Every state update rebuilds or hides the spinner, so a repeated SELECT_NUMBER emission
        // resets the selection.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { status ->
            if (status.status != SetupStatus.Step.SELECT_NUMBER) {
                showLoading()
            } else {
                showNumberSpinner()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.outgoingNumberSelectionLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding = OutgoingNumberSelectionBinding.bind(view)
    }

    private fun showLoading() {
        requireBinding.loadingIndicator.visibility = View.VISIBLE

        requireBinding.confirmButton.isEnabled = false
        requireBinding.emptyMessage.visibility = View.GONE
        requireBinding.numberSpinner.visibility = View.GONE
    }

    private fun showNumberSpinner() {
        // Cleared before a new adapter is set, so a position from the previous list is never used.
        selectedIndex = AdapterView.INVALID_POSITION

        requireBinding.loadingIndicator.visibility = View.GONE

        if (viewModel.phoneNumbers.isNotEmpty()) {
            requireBinding.emptyMessage.visibility = View.GONE
            requireBinding.numberSpinner.visibility = View.VISIBLE

            val list = viewModel.phoneNumbers.map { it.labelWithNumber }

            requireBinding.numberSpinner.run {
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, list).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }

                // Preselects the number the view model already holds. If no entry matches, find
                // gives null, indexOf returns -1 (INVALID_POSITION) and nothing is selected;
                // duplicate labels resolve to the first.
                val index = list.indexOf(viewModel.phoneNumbers.find { it.number == viewModel.phoneNumber }?.labelWithNumber)

                if (index != AdapterView.INVALID_POSITION)
                    setSelection(index)
            }
        } else {
            // With no numbers the button stays enabled, so the user can still confirm and an empty
            // string is sent.
            requireBinding.confirmButton.isEnabled = true
            requireBinding.emptyMessage.visibility = View.VISIBLE
            requireBinding.numberSpinner.visibility = View.GONE
        }
    }
}
