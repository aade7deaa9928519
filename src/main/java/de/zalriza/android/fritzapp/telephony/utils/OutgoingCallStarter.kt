/*
 * Starts an outgoing call through the telephony service when the current box connection state is a
 * BoxTelephony, and returns whether it started. The call goes ahead for a service code or when the
 * box has outgoing numbers. Otherwise an error dialog for a missing number is shown. A successful
 * start runs in this order: dial, track the source, run the caller's callback, then create the
 * CallFailureDialogFragment.
 */
package de.zalriza.android.fritzapp.telephony.utils

import app.analytics.EventThrottle
import android.content.Context
import androidx.fragment.app.FragmentManager
import callstats.DialStringChecker
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.fritzapp.telephony.call.CallErrorDialogFragment
import de.zalriza.android.fritzapp.telephony.call.CallFailureDialogFragment
import de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter
import de.zalriza.android.fundamentals.logger.FileLogger

object OutgoingCallStarter {
    fun startOutgoingIfPossible(
        fragmentManager: FragmentManager,
        context: Context,
        number: String,
        trackingSourceTag: String,
        onCalling: () -> Unit
    ): Boolean {
        // Any other connection state, or null, makes the as? cast yield null, so the elvis below
        // returns false without dialing.
        val boxTelephony = BoxConnectionManager.boxConnectionState.value as? BoxTelephony
        return boxTelephony?.run {
            if (DialStringChecker.isServiceCode(number) || hasOutgoingNumbers) {
                // If startToDial throws a SecurityException, tracking, onCalling and the dialog
                // are skipped, and false is returned after logging.
                try {
                    TelephonyServiceStarter.startToDial(context, this.boxId, number)
                    trackSource(trackingSourceTag)
                    onCalling()
                    CallFailureDialogFragment.newInstance(fragmentManager)
                    true
                } catch (e: SecurityException) {
                    FileLogger.error("Telephony", "", e)
                    false
                }
            } else {
                CallErrorDialogFragment.newInstance(
                    fragmentManager,
                    CallErrorDialogFragment.CallErrorType.NO_NUMBER_CONFIGURED,
                    efaClient.host
                )
                false
            }
        } ?: false
    }

    private val nop: () -> Unit = {}

    /**
     * An empty tag becomes null, so no event is tracked.
     */
    private fun trackSource(trackingSource: String) =
        trackingSource.ifEmpty { null }?.also {
            EventThrottle.trackEvent(
                "call_initiated",
                "via" to it
            )
        }

    fun startOutgoingIfPossible(
        fragmentManager: FragmentManager,
        context: Context,
        number: String,
        trackingSourceTag: String
    ): Boolean {
        return startOutgoingIfPossible(fragmentManager, context, number, trackingSourceTag, nop)
    }

}
