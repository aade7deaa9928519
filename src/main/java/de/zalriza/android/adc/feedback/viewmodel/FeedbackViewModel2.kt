/*
 * Feedback form view model: its init block subscribes to the text, result-visibility and
 * connection-state live data and routes each change to updateSendEnabled or
 * updateFeedbackVisibility. Typed text is stored in one FeedbackForm, which feedbackForm returns.
 * onAttached asks viewActionHandler.isEnabled in a coroutine and passes the answer to
 * onPermissionResult. That method either fetches a support id and posts success or CheckingState,
 * or posts ReachableState. The checkbox also drives connectionState.
 */
package de.zalriza.android.adc.feedback.viewmodel

import app.analytics.events.FeedbackEvents
import androidx.lifecycle.viewModelScope
import app.feedback2.FeedbackForm
import app.feedback.FeedbackFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import support.SupportLinks

class FeedbackViewModel2 : AbstractFeedbackViewModel() {

    /**
     * Single form instance; message and supportDataId are written into it, and feedbackForm
     * returns this same object.
     */
    private val uiState = FeedbackForm(FeedbackFragment.FeedbackMode.DEFAULT)

    init {
        feedbackText.observe(viewLifecycleOwner) { text: String -> onTextChanged(text) }
        resultVisible.observe(viewLifecycleOwner) { visible: Boolean -> onFlagChanged(visible)}
        connectionState.observe(viewLifecycleOwner) { state: ConnectionState2 -> onStateChanged(state) }
    }

    private fun onTextChanged(s: String) {
        uiState.apply {
            message = s
        }
        updateSendEnabled()
    }

    /**
     * The new flag value is ignored; any change only reruns updateSendEnabled.
     */
    private fun onFlagChanged(b: Boolean) {
        updateSendEnabled()
    }

    private fun onStateChanged(b: ConnectionState2) {
        updateFeedbackVisibility()
    }

    override fun toggleChecked() {
        // Flips the box; a value that is not yet set counts as unchecked.
        if(checkedState.value != true) {
            checkedState.postValue(true)
        } else {
            checkedState.postValue(false)
        }
    }

    override val feedbackForm: FeedbackForm
        get() = uiState

    override fun onAttached() {
        // Request permission
        viewModelScope.launch(coroutineContext) {
            val result = viewActionHandler.isEnabled()
            onPermissionResult(result)
        }
    }

    override fun onPermissionResult(granted: Boolean) {
        when (granted) {
            true -> {
                // begin uploading
                connectionState.postValue(ConnectionState2.SendingState)
                viewModelScope.launch(coroutineContext) {
                    val state = try {
                        // A null id throws here through !!, so it lands in the catch branch and
                        // ends in CheckingState like any other failure.
                        val id = viewActionHandler.getSupportId()!!
                        SupportLinks.setSupportDataId(id)
                        uiState.supportDataId = id
                        FeedbackEvents.logSendingSupportData()
                        ConnectionState2.SupportDataRequestSuccessful(id)
                    } catch (e: Exception) {
                        FeedbackEvents.logSendingSupportDataFailed()
                        ConnectionState2.CheckingState
                    }
                    withContext(Dispatchers.Main) {
                        connectionState.postValue(state)
                    }
                }
            }
            false -> {
                // Denied: no support id request is made.
                connectionState.postValue(ConnectionState2.ReachableState)
            }
        }
    }

    override fun onCheckedChanged(isChecked: Boolean) {
        checkedState.postValue(isChecked)
        // Checking clears any stored file URI and posts FailedState; unchecking posts
        // ReachableState.
        if (isChecked) {
            uiState.apply {
                supportDataFileUri = null
            }
            connectionState.postValue(ConnectionState2.FailedState)
        } else {
            connectionState.postValue(ConnectionState2.ReachableState)
        }
    }
}
