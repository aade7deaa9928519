/*
 * Supplies CallViewModel with the call parameters given here, which the default no-argument
 * instance creation could not pass.
 */
package de.zalriza.android.fritzapp.telephony.call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CallViewModelFactory(
    private val boxId: String,
    private val number: String,
    private val name: String,
    private val ownNumberOrLabel: String,
    private val mode: CallActivity.Mode
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds a CallViewModel; the cast is unchecked, so callers must
     * request CallViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CallViewModel(
            boxId,
            number,
            name,
            ownNumberOrLabel,
            mode
        ) as T
    }
}
