/*
 * Legacy-mode feedback view model that keeps its form and derived flags in step by observing its
 * own LiveData from init, and resolves the support data checkbox into a log file URI fetched in a
 * coroutine.
 */
package de.zalriza.android.adc.feedback.viewmodel

import android.net.Uri
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.feedback.FeedbackFragment
import app.feedback2.FeedbackForm
import kotlinx.coroutines.launch

class FeedbackViewModel : AbstractFeedbackViewModel() {

    override val feedbackForm: FeedbackForm = FeedbackForm(FeedbackFragment.FeedbackMode.LEGACY)


    init {
        // Each text change is copied into the form and recomputes the send button; a resultVisible
        // change recomputes it too, and a connection state change recomputes visibility.
        feedbackText.observe(viewLifecycleOwner, Observer(::onFeedbackTextChanged))
        resultVisible.observe(viewLifecycleOwner, Observer(::onStateFlagChanged))
        connectionState.observe(viewLifecycleOwner, Observer(::onConnectionStateChanged))
    }

    private fun onFeedbackTextChanged(text: String) {
        feedbackForm.message = text
        updateSendEnabled()
    }

    private fun onStateFlagChanged(flag: Boolean) {
        updateSendEnabled()
    }

    private fun onConnectionStateChanged(state: ConnectionState2) {
        updateFeedbackVisibility()
    }

    override fun toggleChecked() {
        // A null value stays null, since ?.not() yields null.
        checkedState.postValue(checkedState.value?.not())
    }

    override fun onCheckedChanged(isChecked: Boolean) {
        if (!isChecked) {
            // Unchecking clears the URI at once without asking the handler.
            feedbackForm.supportDataFileUri = null
            checkedState.postValue(false)
            return
        }

        viewModelScope.launch(coroutineContext) {
            val uri = viewActionHandler.getLogUri()
            // Uri.EMPTY counts as no file, so the checkbox then falls back to unchecked.
            feedbackForm.supportDataFileUri = if (uri == Uri.EMPTY) null else uri

            checkedState.postValue(feedbackForm.supportDataFileUri != null)
        }
    }

}
