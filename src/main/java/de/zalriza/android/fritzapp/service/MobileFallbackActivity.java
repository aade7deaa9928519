/*
 * Places a call through the system phone app rather than this app, optionally asking the user
 * first. start() launches the activity with the number and an ask flag. On a fresh start, onCreate
 * looks for a phone, contacts or telecom activity that handles the number, then either shows a
 * dialog or places the call. Dialog 1 asks once or always, dialogs 2 and 3 explain that no
 * fallback is possible, and dialog 4 precedes an emergency call. The resolved target intent is
 * saved across activity recreation.
 */
package de.zalriza.android.fritzapp.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.util.PhoneNumberNormalizer;
import de.zalriza.android.fritzapp.gui.DialogFactory;
import de.zalriza.android.fritzapp.gui.SettingsRouteExceptionsActivity;
import de.zalriza.fundamentals.logger.AppLogger;

import java.util.List;

public class MobileFallbackActivity extends Activity {

    private static final String TAG = "MobileFallbackActivity";
    /**
     * Explicit intent aimed at the system calling activity; null when none was found.
     */
    private Intent target = null;
    private boolean isEmergency = false;

    public static void start(final Context context, final String number, final boolean askForMobile) {
        final Intent s = new Intent(context, MobileFallbackActivity.class)
                .putExtra("de.zalriza.android.fritzapp.extra.FALLBACK_NUMBER", number)
                .putExtra("de.zalriza.android.fritzapp.extra.ASK_FOR_FALLBACK", askForMobile)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(s);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Only a fresh start reads the extras and decides what to do. On recreation only target is
        // restored, and dialogs opened with showDialog are restored by the framework.
        if (icicle == null) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasExtra("de.zalriza.android.fritzapp.extra.FALLBACK_NUMBER")) {
                final String number = intent.getStringExtra("de.zalriza.android.fritzapp.extra.FALLBACK_NUMBER");

                final boolean isSpecialNumber = PhoneNumberNormalizer.isSpecialNumber(number);
                isEmergency = PhoneNumberUtils.isEmergencyNumber(number);

                // A dialog is needed only when the caller asked for one and the user setting still
                // requests asking.
                final boolean needDialog = intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.ASK_FOR_FALLBACK", false) && SettingsRouteExceptionsActivity.isAskMobile();
                // Empty numbers and numbers PhoneNumberNormalizer marks as special skip
                // resolution, so target stays null.
                if (!TextUtils.isEmpty(number) && !isSpecialNumber) {
                    resolveTarget(number);
                }
                if (target == null) {
                    // Without a target, a special number or an ask request shows dialog 2 and
                    // anything else shows dialog 3. For example, a special number with ask false
                    // still gets dialog 2.
                    showDialog(needDialog || isSpecialNumber ? 2 : 3);
                } else {
                    if (needDialog) {
                        showDialog(1);
                    } else {
                        placeCall();
                    }
                }
            } else {
                // A start without the number extra reports cancellation and closes at once.
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // Uses the same "target" key that onSaveInstanceState writes.
            target = icicle.getParcelable("target");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle icicle) {
        super.onSaveInstanceState(icicle);
        if (target != null) {
            icicle.putParcelable("target", target);
        }
    }

    private void resolveTarget(final String phoneNumber) {
        final PackageManager pm = getPackageManager();
        // Queries with the same intent OutgoingCallActivity builds. MATCH_DEFAULT_ONLY limits the
        // results to activities that accept CATEGORY_DEFAULT.
        final List<ResolveInfo> list = pm.queryIntentActivities(OutgoingCallActivity.createCallIntent(phoneNumber), PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null) {
            for (final ResolveInfo ri : list) {
                final ActivityInfo ai = ri.activityInfo;
                // Only these three packages qualify, and the first match wins. The explicit
                // ComponentName sends the call straight to that activity without a chooser.
                if (ai.packageName.equals("com.android.phone") || ai.packageName.equals("com.android.contacts") ||
                        ai.packageName.equals("com.android.server.telecom")) {
                    target = OutgoingCallActivity.createCallIntent(phoneNumber)
                            .setComponent(new ComponentName(ai.packageName, ai.name));
                    AppLogger.debug(TAG, "  mTarget == " + target);
                    break;
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        super.onCreateDialog(id);
        switch (id) {
            case 1:
                // Dialog 1 formats the callroute_fallback text with the regno string.
                return DialogFactory.createDialogBuilder(this, DialogFactory.getDialogStyle(this),
                        String.format(getString(R.string.callroute_fallback), getString(R.string.regno)), R.drawable.icon22)
                        .setPositiveButton(R.string.intent_once, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                removeDialog(id);
                                dialog.dismiss();
                                placeCall();
                            }
                        }).setNeutralButton(R.string.intent_always, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                removeDialog(id);
                                // Choosing "always" turns off the ask setting, so later starts
                                // compute needDialog as false and call directly.
                                SettingsRouteExceptionsActivity.setAskMobile(false);
                                placeCall();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                // Cancelling dialog 1 places no call and reports RESULT_CANCELED.
                                removeDialog(id);
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }).create();
            case 2:
            case 3:
                // Dialogs 2 and 3 differ only in their message. Both OK and cancel finish with
                // RESULT_OK and place no call.
                return DialogFactory.createDialogBuilder(this, DialogFactory.getDialogStyle(this),
                        getString(id == 3 ? R.string.callroute_no_fallback : R.string.regno), R.drawable.icon22).setPositiveButton(
                        android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                removeDialog(id);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        removeDialog(id);
                        setResult(RESULT_OK);
                        finish();
                    }
                }).create();
            case 4:
                // Both OK and cancel lead to startCall, so dialog 4 only informs the user before
                // an emergency call.
                return DialogFactory.createDialogBuilder(this, DialogFactory.getDialogStyle(this), getString(R.string.call_notruf), R.drawable.icon22)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                removeDialog(id);
                                startCall();
                            }
                        })               .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        removeDialog(id);
                        startCall();
                    }
                }).create();
            default:
                break;
        }
        return null;
    }

    private void placeCall() {
        if (isEmergency) {
            // Clears the default-app choices recorded for this package before showing dialog 4.
            getPackageManager().clearPackagePreferredActivities(getPackageName());

            showDialog(4);
        } else {
            startCall();
        }
    }

    private void startCall() {
        try {
            // Reached only after a target was resolved or restored. A launch failure is logged and
            // reported as RESULT_CANCELED, and the activity finishes either way.
            startActivity(target);
            setResult(RESULT_OK);
        } catch (final Exception e) {
            AppLogger.debug(TAG, "Cannot invoke phone call.", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
