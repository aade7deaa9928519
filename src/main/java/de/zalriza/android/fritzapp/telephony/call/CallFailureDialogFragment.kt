/*
 * Non-cancelable dialog for a failed call connection, bound to the call service while resumed and
 * updated by connection events. lastReceivedEvent holds the ordinal of the last event, or -1 if
 * none has arrived. It is saved across recreation, so onCreateDialog rebuilds the same message. A
 * success event dismisses the dialog, and failure or timeout events swap in the matching text. If
 * the service attaches with no pending outbound call and no event arrives within a second, the
 * dialog closes itself.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import de.zalriza.android.fritzapp.telephony.service.CallServiceListener.TelecomConnectionRequestResult
import de.zalriza.android.fritzapp.telephony.service.ServiceBinder
import java.util.concurrent.atomic.AtomicInteger
import preferences.CallMessages
import app.core.MainThreadExecutor

class CallFailureDialogFragment : DialogFragment() {

    private var callListener: ConnectionEventListener? = null

    /**
     * -1 means no event yet; any other value is a key of connectionResultMessages.
     */
    private val lastReceivedEvent = AtomicInteger(-1)

    init {
        isCancelable = false
    }

    private inner class ConnectionEventListener : ServiceBinder() {

        /**
         * A call in progress that is not inbound is taken as a connection still being set up.
         */
        private fun isConnectionPending(): Boolean {
            return boundService?.let { service ->
                service.isCallInProgress && !service.isInbound
            } ?: false
        }

        /**
         * The delayed check re-tests both conditions, since a call may have started or an event
         * arrived during that second.
         */
        override fun onServiceAttached() {
            if (!isConnectionPending()) {
                // Close the dialog if no connection event has arrived a second later
                MainThreadExecutor.postDelayed(1000L) {
                    if (!isConnectionPending() && lastReceivedEvent.get() == -1) {
                        dismissDialog()
                    }
                }
            }
        }

        override fun onConnectionEvent(event: TelecomConnectionRequestResult) {
            showEventMessage(event.ordinal)
        }
    }

    /**
     * Restored here so that onCreateDialog, which runs later, sees the saved event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            lastReceivedEvent.set(savedInstanceState.getInt(SAVE_RECEIVED_EVENT, -1))
        }
    }

    override fun onPause() {
        super.onPause()
        callListener?.unbind()
        callListener = null
    }

    override fun onResume() {
        super.onResume()
        if (callListener == null) {
            callListener = ConnectionEventListener().apply {
                bind(requireContext())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVE_RECEIVED_EVENT, lastReceivedEvent.get())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(CallMessages.DIALOG_TITLE)

        // -1 or an unknown ordinal gives the generic message and button; a known event gives its
        // own message and the close button.
        val (message, buttonTitle) = connectionResultMessages[lastReceivedEvent.get()]?.let {
            it to CallMessages.CLOSE_BUTTON
        } ?: (CallMessages.GENERIC_ERROR_MESSAGE to CallMessages.GENERIC_BUTTON)

        builder
            .setMessage(message)
            .setNegativeButton(buttonTitle) { _, _ ->
                dismissDialog()
            }

        return builder.create()
    }

    /**
     * Dismissing after onSaveInstanceState would throw when the removal is committed, so the
     * dialog only closes while attached and unsaved.
     */
    private fun dismissDialog() {
        if (activity != null && !isStateSaved) {
            dismiss()
        }
    }

    /**
     * Ordinals missing from the map are ignored. getAndSet records the event and skips the work
     * when it repeats the previous one. For example, FAILED then FAILED changes nothing the second
     * time, while FAILED then TIMEOUT swaps the message.
     */
    private fun showEventMessage(event: Int) {
        connectionResultMessages[event]?.let { errorMessage ->
            if (lastReceivedEvent.getAndSet(event) != event) {
                if (event == TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_SUCCESS.ordinal) {
                    dismissDialog()
                } else {
                    (dialog as? AlertDialog)?.let { alert ->
                        alert.setMessage(getString(errorMessage))
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE)?.text = getString(CallMessages.CLOSE_BUTTON)
                    }
                }
            }
        }
    }

    companion object {
        private const val SAVE_RECEIVED_EVENT = "SAVE_RECEIVED_EVENT"

        /**
         * Creates the dialog and shows it at once, tagged with its qualified class name.
         */
        fun newInstance(manager: FragmentManager): CallFailureDialogFragment {
            return CallFailureDialogFragment().apply {
                show(manager, CallFailureDialogFragment::class.qualifiedName)
            }
        }

        /**
         * Keys are event ordinals and values are string resources for getString. The success
         * entry's 0 is never passed to getString because success dismisses the dialog; it is there
         * so the lookup does not drop success events.
         */
        private val connectionResultMessages = mapOf(
            TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_SUCCESS.ordinal to 0, // connection succeeded
            TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_FAILED.ordinal to CallMessages.CONNECTION_FAILED_MESSAGE,
            TelecomConnectionRequestResult.TELECOM_CONNECTION_REQUEST_TIMEOUT.ordinal to CallMessages.CONNECTION_TIMEOUT_MESSAGE,
        )
    }
}
