/*
 * Hosts the dialpad screen: it inflates the binding, attaches two view models to it, and turns
 * their LiveData into edits of the number field. Button text arrives through inputText and is
 * inserted at the cursor, while the clear button deletes one glyph or, on long press, everything.
 * The typed number is kept in the dialpad view model's query. onResume fills it once from the
 * fragment arguments, or else from preferences, and onPause writes it back to preferences. The
 * binding exists only between onCreateView and onDestroyView, and the binding!! calls rely on
 * running inside that window.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import preferences.CallMessages
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import callstats.DialStringChecker
import app.contacts.PreferenceStore
import app.core.MainThreadExecutor
import dialpad.binding.DialpadBinding2
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.fritzapp.telephony.settings.HiddenSettingsActivity
import de.zalriza.android.fritzapp.telephony.utils.OutgoingCallStarter

class DialpadFragment : Fragment() {
    /**
     * Null outside the view lifecycle. Set in onCreateView and cleared in onDestroyView.
     */
    private var binding: DialpadBinding2? = null

    /**
     * Consumed on the first onResume and then reset to null, so later resumes read the stored
     * preference instead.
     */
    private var savedInput: String? = null

    private lateinit var preferences: PreferenceStore

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both view models are scoped to this fragment through ViewModelProvider(this).
        ViewModelProvider(this, DialpadViewModelFactory()).get(DialpadViewModel::class.java).let {
            val dialpadViewModel = it

            ViewModelProvider(this, DialpadComponentViewModelFactory()).get(DialpadComponentViewModel::class.java).let { componentViewModel ->
                binding!!.viewModel = dialpadViewModel
                binding!!.setState(componentViewModel)
                binding!!.lifecycleOwner = viewLifecycleOwner

                BoxConnectionManager.uiStateLiveData.observe(
                        viewLifecycleOwner,
                        Observer { boxState -> dialpadViewModel.setConnectionState(boxState) }
                )

                // Forwarded with postValue, so the enabled state reaches the component view model
                // asynchronously.
                dialpadViewModel.dialEnabled.observe(
                        viewLifecycleOwner,
                        Observer { enabled -> componentViewModel.enabledState.postValue(enabled) }
                )

                dialpadViewModel.nameResult.observe(
                        viewLifecycleOwner,
                        Observer {
                            // A null or empty result is ignored. Only a non-empty string is
                            // dialed.
                            val numberToDial = if (it.isNullOrEmpty()) null else it
                            numberToDial ?: return@Observer
                            dialNumber(numberToDial)
                        }
                )

                dialpadViewModel.multiInput.observe(
                        viewLifecycleOwner,
                        Observer {
                            if (it == true) {
                                // Moves the cursor to the end of the current text.
                                val display = binding!!.numberDisplay.numberText
                                display.setSelection(display.text?.length ?: 0)
                            }
                        }
                )

                dialpadViewModel.selectedNumber.observe(
                        viewLifecycleOwner,
                        Observer {
                            // Replaces the whole field. A null value leaves it empty.
                            val display = binding!!.numberDisplay.numberText
                            display.text.clear()
                            display.text.append(it ?: "")
                        }
                )

                componentViewModel.inputText.observe(
                        viewLifecycleOwner,
                        Observer {
                            if (it != null) {
                                insertGlyph(it)
                            }
                        }
                )

                val numberDisplay = binding!!.numberDisplay.numberText
                // The field still keeps focus, cursor and selection for editing, but the soft
                // keyboard stays hidden.
                numberDisplay.showSoftInputOnFocus = false
                // Seeds the field once with whatever query is already set.
                dialpadViewModel.query.value?.apply { numberDisplay.text.append(this) }

                binding!!.numberDisplay.clearButton.setOnLongClickListener { clearInput() }
                binding!!.numberDisplay.clearButton.setOnClickListener { deleteLastGlyph() }
            }
        }

    }

    /**
     * Returns true so the long click counts as consumed. Does nothing if the binding is already
     * gone.
     */
    private fun clearInput(): Boolean {
        binding?.let {
            val editText = it.numberDisplay.numberText
            editText.text?.clear()
        }
        return true
    }

    /**
     * With "123" and the cursor at 3, this deletes range 2 to 3 and leaves "12". A selection from
     * 1 to 3 removes the selection only. A cursor at 0 deletes the empty range 0 to 0.
     */
    private fun deleteLastGlyph() = with(binding!!.numberDisplay.numberText.text!!) {
        if (isEmpty()) return@with

        val (cursorStart, cursorEnd) = requireBinding().numberDisplay.numberText.run {
            selectionStart to selectionEnd
        }

        delete(
                if (cursorStart == cursorEnd && cursorStart > 0) cursorStart - 1 else cursorStart,
                cursorEnd
        )
    }

    /**
     * With "12" and "3" typed at cursor 1, the result is "132". A non-empty selection is replaced
     * by the glyph.
     */
    private fun insertGlyph(glyph: String) {
        val editText = requireBinding().numberDisplay.numberText
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd

        if (selectionStart == selectionEnd) {
            editText.text.insert(selectionStart, glyph)
        } else {
            editText.text.replace(selectionStart, selectionEnd, glyph)
        }
    }

    private fun requireBinding(): DialpadBinding2 = binding!!

    private fun setInputValue(value: String?) {
        // Through the safe calls, this does nothing if the binding has no view model or the view
        // model has no query.
        requireBinding().viewModel?.query?.value = value
    }

    private fun readInputValue(): String = requireBinding().viewModel?.query?.value ?: ""

    /**
     * Uses the same key that persistInput writes.
     */
    private fun readSavedInput(): String? = preferences.getString("dialpad-input")

    private fun persistInput(value: String) {
        preferences.edit { it.putString("dialpad-input", value) }
    }

    /**
     * Clears the query before dialing. Special codes open the hidden settings screen instead of
     * placing a call. Otherwise the trailing lambda passed to OutgoingCallStarter schedules
     * clearInput 500 ms later, which does nothing if the view is gone by then.
     */
    private fun dialNumber(numberToDial: String) {
        setInputValue("")

        if (DialStringChecker.isSpecialCode(numberToDial)) {
            HiddenSettingsActivity.start(requireContext())
            return
        }

        OutgoingCallStarter.startOutgoingIfPossible(
                parentFragmentManager,
                requireContext(),
                numberToDial,
                "input"
        ) {
            MainThreadExecutor.postDelayed(500L) { clearInput() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        preferences = PreferenceStore(requireContext())
        binding = DialpadBinding2.inflate(inflater, container, false)
        // The argument key comes from a string resource, so the sender must use the same resource.
        savedInput = arguments?.getString(getString(CallMessages.DIALPAD_INPUT_KEY), null)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Drops the binding so the fragment does not keep the destroyed view alive.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Saves the current query, or an empty string if none is set.
        persistInput(readInputValue())
    }

    override fun onResume() {
        super.onResume()
        // Argument input takes priority, but only once. After that, the stored preference is used.
        val input = savedInput?.also { savedInput = null } ?: readSavedInput()
        setInputValue(input)
    }
}
