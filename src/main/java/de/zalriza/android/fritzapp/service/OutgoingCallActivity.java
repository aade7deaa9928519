/*
 * Receives CALL and CALL_PRIVILEGED intents, extracts the number, hands it to BoxService as a CALL
 * command, and finishes within onCreate. The result is RESULT_OK only when the hand-off happened;
 * a locked or screen-off device, another action, a blank number or an exception gives
 * RESULT_CANCELED. createCallIntent builds the outgoing intent and marks it with the FRITZ_APP
 * extra, which dispatchCall passes on.
 */
package de.zalriza.android.fritzapp.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import de.zalriza.android.fritzapp.util.DeviceState;
import de.zalriza.android.fritzapp.util.PhoneNumberNormalizer;
import de.zalriza.fundamentals.util.StringUtils;
import de.zalriza.fundamentals.logger.AppLogger;

public class OutgoingCallActivity extends Activity {

    private static final String TAG = "OutgoingCallActivity";

    /**
     * Matched by its literal action string together with ACTION_CALL in isCallAction.
     */
    private static final String ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED";

    public static Intent createCallIntent(final String phoneNumber) {
        String action = Intent.ACTION_CALL;
        // If the emergency check throws, the action stays ACTION_CALL.
        try {
            if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
                // use dial instead of call for emergency
                action = Intent.ACTION_DIAL;
            }
        } catch (final Exception e) {
        }

        // NEW_TASK lets a caller without an Activity context start this intent. The FRITZ_APP
        // extra marks intents built here.
        return new Intent(action, PhoneNumberNormalizer.toTelUri(phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                putExtra("de.zalriza.android.fritzapp.extra.FRITZ_APP", true);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        int result;
        boolean handled = false;

        // A locked or screen-off device leaves handled false, so the result is RESULT_CANCELED.
        if (DeviceState.isLockedOrScreenOff(this)) {
            // don't allow calls when phone locked or device off
            AppLogger.warn(TAG, "No calls with screen off or locked device.");
        } else {
            final Intent intent = getIntent();
            if (isCallAction(intent)) {
                handled = dispatchCall(intent);
            }
        }

        result = handled ? RESULT_OK : RESULT_CANCELED;

        setResult(result);

        finish();
    }

    private boolean isCallAction(final Intent intent) {
        return intent != null && (Intent.ACTION_CALL.equals(intent.getAction()) || ACTION_CALL_PRIVILEGED.equals(intent.getAction()));
    }

    private boolean dispatchCall(final Intent intent) {
        boolean handled = false;

        try {
            // Takes the number from the intent's data URI.
            final String number = PhoneNumberUtils.getNumberFromIntent(intent, this);

            if (!StringUtils.isBlank(number)) {
                final Bundle data = new Bundle();
                data.putString("de.zalriza.android.fritzapp.extra.NUMBER", number);
                // The extra defaults to false when the incoming intent did not come from
                // createCallIntent.
                data.putBoolean("de.zalriza.android.fritzapp.extra.FRITZ_APP", intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.FRITZ_APP", false));

                BoxService.startCommand(this, BoxService.Command.CALL, data);
                handled = true;
            } else {
                AppLogger.warn(TAG, "Failed to get phone number from intent");
            }
        } catch (final Exception e) {
            // Any exception leaves handled false, so onCreate reports RESULT_CANCELED.
            AppLogger.error(TAG, "", e);
        }
        return handled;
    }
}
