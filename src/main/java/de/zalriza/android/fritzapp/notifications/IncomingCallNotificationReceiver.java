/*
 * Handles the decline and answer buttons of an incoming-call notification. Each button moves the
 * current SipCall to DISCONNECTED or ACTIVE and tells the SIP service to hang up or accept. Both
 * paths act only while SipCallUi reports state 1 and an active call exists, and both clear the
 * notification before changing the call state. Answering also stamps the start time and opens the
 * call screen, but only if accept() did not throw.
 */
package de.zalriza.android.fritzapp.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.zalriza.android.fritzapp.sipua.phone.SipCall;
import de.zalriza.android.fritzapp.sipua.ui.SipCallUi;
import de.zalriza.fundamentals.logger.AppLogger;

/**
 * A BroadcastReceiver that reacts to the decline and answer actions of the notification for an
 * incoming call.
 */
public class IncomingCallNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = IncomingCallNotificationReceiver.class.getName();

    @Override
    public void onReceive(final Context context, final Intent incomingIntent) {

        // A null intent gives a null action, which matches neither string, so the broadcast is
        // ignored.
        final String action = incomingIntent == null ? null : incomingIntent.getAction();

        if ("de.zalriza.android.fritzapp.ACTION_DECLINE_INCOMING_CALL".equals(action)) {
            rejectCall();
        } else if ("de.zalriza.android.fritzapp.ACTION_ANSWER_INCOMING_CALL".equals(action)) {
            answerCall();
        }
    }

    /**
     * Reject the incoming call.
     */
    private static void rejectCall() {

        if (SipCallUi.getState() != 1) {
            return;
        }

        final SipCall call = SipCallUi.getActiveCall();

        if (call == null) {
            return;
        }

        SipCallUi.clearCallNotification();

        // The state is set before hangUp, so a failing hangUp still leaves the call marked
        // DISCONNECTED; the exception is only logged.
        call.setState(SipCall.CallState.DISCONNECTED);

        try {
            SipCallUi.getService().hangUp();
        } catch (Exception e) {
            AppLogger.error(TAG, "Failed to reject call", e);
        }

    }

    /**
     * Answer the incoming call.
     */
    private static void answerCall() {

        if (SipCallUi.getState() != 1) {
            return;
        }

        final SipCall call = SipCallUi.getActiveCall();

        if (call == null) {
            return;
        }

        SipCallUi.clearCallNotification();

        call.setState(SipCall.CallState.ACTIVE);
        // elapsedRealtime is a monotonic clock, so durations measured from this stamp are not
        // affected by wall-clock changes.
        call.startTime = SystemClock.elapsedRealtime();

        try {
            SipCallUi.getService().accept();
        } catch (Exception e) {
            AppLogger.error(TAG, "Failed to answer call", e);
            // When accept() fails, the call screen is not opened, but the state set above stays
            // ACTIVE.
            return;
        }

        SipCallUi.showCallScreen();
    }
}
