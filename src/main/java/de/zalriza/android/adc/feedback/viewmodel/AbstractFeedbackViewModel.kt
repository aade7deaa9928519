/*
 * Holds the shared state of a feedback screen as LiveData and maps reported connectivity onto the
 * sealed ConnectionState2, from which the progress, result and send-button flags are derived.
 * refreshConnectivity asks viewActionHandler for a result on the main dispatcher and passes it to
 * updateConnectivity, which writes connectionState. updateFeedbackVisibility turns that state into
 * the progress and result flags, and updateSendEnabled combines the result flag with the message
 * text. Every write uses postValue, so a value read right after a write may still be the old one;
 * subclasses supply the form and the checkbox handling.
 */
package de.zalriza.android.adc.feedback.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import support.FeedbackActionHandler
import base.BaseViewModel
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import app.feedback.FeedbackFragment
import app.feedback2.FeedbackForm
import preferences.FeedbackPreferences
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class AbstractFeedbackViewModel : BaseViewModel() {

    companion object {

    }

    /**
     * States of the connection to the support endpoint; object states are compared by equality,
     * while Unavailable and SupportDataRequestSuccessful carry data and are matched with is.
     */
    sealed class ConnectionState2 {
        object ReachableState : ConnectionState2()

        object CheckingState : ConnectionState2()

        object UnknownState : ConnectionState2()

        object SendingState : ConnectionState2()

        object FailedState : ConnectionState2()

        data class SupportDataRequestSuccessful(val supportDataId: String) : ConnectionState2()

        data class Unavailable(val onlyLocallyAllowed: Boolean) : ConnectionState2()

        object NotSupportedState : ConnectionState2()
    }

    /**
     * Must be assigned before refreshConnectivity or a subclass coroutine reads it, otherwise the
     * lateinit access throws.
     */
    lateinit var viewActionHandler: FeedbackActionHandler

    abstract val feedbackForm: FeedbackForm

    /**
     * Registered under the CoroutineExceptionHandler key, so coroutines launched with
     * viewModelContext hand uncaught exceptions to this element, which rethrows them.
     */
    private val coroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
    private val viewModelContext = Dispatchers.Main + coroutineExceptionHandler

    class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Propagate the exception.
            throw exception
        }
    }

    protected val coroutineContext: CoroutineContext
        get() = viewModelContext

    //
    // Public API
    //

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onAttached() {}
    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onPermissionResult(granted: Boolean) {}

    //
    // Observables
    //

    val feedbackText = MutableLiveData("")

    private val subtitle = MutableLiveData("")

    val sendEnabled = MutableLiveData(true)

    val checkedState = MutableLiveData(false)
    private val uploadInProgress = MutableLiveData(false)
    private val uploadFailed = MutableLiveData(false)

    val sendButtonEnabled = MutableLiveData(false)

    val progressVisible = MutableLiveData(true)
    val resultVisible = MutableLiveData(true)

    fun clearOneShotEvents() {
        oneShotEvents.clear()
    }

    val oneShotEvents = SingleLiveEvent<String>()

    val connectionState = MutableLiveData<ConnectionState2>(ConnectionState2.UnknownState)

    fun refreshConnectivity() {

        viewModelScope.launch(viewModelContext) {
            // A null result from the handler is treated as UNKNOWN before mapping.
            val connectivity = viewActionHandler.getSupportResult() ?: FeedbackFragment.BoxConnectivity.UNKNOWN
            updateConnectivity(connectivity)
        }
    }


    abstract fun toggleChecked()
    abstract fun onCheckedChanged(isChecked: Boolean)


    //
    // Functions
    //

    fun saveFeedbackText(context: Context, message: String) {
        // Stored under the same key that loadFeedbackText reads; apply writes asynchronously.
        val editor = FeedbackPreferences.get(context).edit()
        editor.putString("feedbackText", message)
        editor.apply()
    }

    fun updateSendEnabled() {
        // Enabled only when the text is non-empty and resultVisible is exactly false, so a null
        // flag also disables it; both values are read as they stand now, so posts still pending
        // are not seen.
        sendButtonEnabled.postValue(!feedbackText.value.isNullOrEmpty() && resultVisible.value == false)
    }

    private fun showLoading() {
        progressVisible.postValue(true)
        resultVisible.postValue(false)
        checkedState.postValue(false)
    }

    private fun showSuccess() {
        progressVisible.postValue(false)
        resultVisible.postValue(true)
    }

    private fun hideLoading() {
        progressVisible.postValue(false)
        resultVisible.postValue(false)
    }

    /**
     * True for ReachableState, SendingState, FailedState and SupportDataRequestSuccessful.
     */
    fun isConnectedState(state: ConnectionState2) : Boolean {
        return state != ConnectionState2.NotSupportedState &&
                state != ConnectionState2.CheckingState &&
                state != ConnectionState2.UnknownState &&
                state !is ConnectionState2.Unavailable
    }

    /**
     * Same set as isConnectedState plus UnknownState.
     */
    fun isConnectivityKnown(state: ConnectionState2) : Boolean {
        return state != ConnectionState2.NotSupportedState &&
                state != ConnectionState2.CheckingState &&
                state !is ConnectionState2.Unavailable
    }

    fun loadFeedbackText(context: Context, defaultMessage: String) {
        // A stored text wins; with nothing stored the current field value is the fallback, and if
        // that is also null or empty defaultMessage is posted, e.g. no saved key and a current ""
        // give defaultMessage.
        val feedbackText = FeedbackPreferences.get(context)
            .getString("feedbackText", this.feedbackText.value)

        this.feedbackText.postValue(
            if (feedbackText.isNullOrEmpty()) defaultMessage else feedbackText
        )
    }

    fun updateConnectivity(boxConnectivity: FeedbackFragment.BoxConnectivity) {
        val parsedConnectionState = when (boxConnectivity) {
            FeedbackFragment.BoxConnectivity.REACHABLE -> ConnectionState2.ReachableState
            FeedbackFragment.BoxConnectivity.REACHABLE_VIA_HOMENETWORK -> ConnectionState2.Unavailable(true)
            FeedbackFragment.BoxConnectivity.NOT_REACHABLE -> ConnectionState2.Unavailable(false)
            FeedbackFragment.BoxConnectivity.NOT_SUPPORTED -> ConnectionState2.NotSupportedState
            FeedbackFragment.BoxConnectivity.UNKNOWN -> ConnectionState2.UnknownState
        }

        // Only Unavailable, ReachableState or UnknownState are overwritten; any other current
        // state stays, e.g. SendingState plus REACHABLE leaves SendingState.
        when (connectionState.value) {
            is ConnectionState2.Unavailable,
            ConnectionState2.ReachableState,
            ConnectionState2.UnknownState -> {
                connectionState.postValue(parsedConnectionState)
            }
            else -> {}
        }
    }

    fun updateFeedbackVisibility() {
        // UnknownState and SendingState show the result and hide progress; ReachableState,
        // NotSupportedState and Unavailable show progress and clear the check; CheckingState,
        // FailedState, SupportDataRequestSuccessful and null hide both.
        when (connectionState.value) {
            ConnectionState2.UnknownState,
            ConnectionState2.SendingState -> {
                showSuccess()
            }
            ConnectionState2.ReachableState -> {
                showLoading()
            }
            ConnectionState2.NotSupportedState -> {
                showLoading()
            }
            is ConnectionState2.Unavailable -> {
                showLoading()
            }
            else -> {
                hideLoading()
            }
        }
    }


}
