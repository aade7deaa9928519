/*
 * Keeps one expiry alarm measured on the elapsed-realtime clock. When the alarm fires, or the
 * watchdog finds it overdue, SIP_EXPIRED is sent to BoxService. Every scheduling path goes through
 * setAlarm4, which cancels the current alarm first, so a period of 0 simply cancels. expiryTime is
 * shared by the scheduler, getRemainingSeconds and watchdog; 0 means no alarm.
 */
package de.zalriza.android.fritzapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.zalriza.android.fritzapp.FonApplication;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.util.AlarmHelper;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;

import java.util.concurrent.TimeUnit;

public class SipExpiredAlarm extends BroadcastReceiver {

    private final static String TAG = SipExpiredAlarm.class.getName();

    /**
     * 2000 ms that an alarm may be overdue before watchdog forces expiry.
     */
    private static final long watchdogGrace = TimeUnit.SECONDS.toMillis(2);

    /**
     * elapsedRealtime milliseconds at which the alarm is due; 0 when none is set.
     */
    private static long expiryTime = 0;

    public static void scheduleSeconds(final int period_sec) {
        setAlarm4(FonApplication.getContext(), period_sec);
    }

    /**
     * Sets the alarm to 30s before expiry if the period is longer than 30s.
     */
    public static void scheduleWithOffset(final int period_sec) {
        // A 3600 s period fires after 3570 s, while 30 s and 20 s periods fire after their full
        // length.
        if (period_sec > 30) {
            setAlarm4(FonApplication.getContext(), period_sec - 30);
        } else {
            setAlarm4(FonApplication.getContext(), period_sec);
        }
    }

    public static void cancelAlarm() {
        setAlarm4(FonApplication.getContext(), 0);
    }

    public static long getRemainingSeconds() {
        // Converts the time remaining from now until expiry to seconds.
        return expiryTime > 0 ? TimeUnit.MILLISECONDS.toSeconds(Math.max(0, expiryTime - SystemClock.elapsedRealtime())) : 0;
    }

    private static void setAlarm4(final Context context, final int period_sec) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null)
            return;

        final PendingIntent pending_intent = getPendingIntent(context);

        try {
            // The request code and intent match the PendingIntent used by scheduling, so this
            // removes any earlier alarm.
            am.cancel(pending_intent);
        } catch (final Exception e) {
        }

        // Zero or negative periods only cancel and reset expiryTime.
        if (period_sec > 0) {
            AppLogger.debug(TAG, "setAlarm(" + period_sec + "s)");
            final long millis = TimeUnit.SECONDS.toMillis(period_sec);
            // Uses the same monotonic clock as getRemainingSeconds and watchdog, so the three
            // agree.
            expiryTime = SystemClock.elapsedRealtime() + millis;

            AlarmHelper.setAlarm(am, millis, pending_intent);
        } else {
            AppLogger.debug(TAG, "setAlarm(cancel)");
            expiryTime = 0;
        }
    }

    /**
     * With expiry at T, a call at T+1500 ms does nothing, while one at T+2500 ms cancels the alarm
     * and forces expiry.
     */
    public static void watchdog(final Context context) {
        // only act if the alarm is overdue by more than the grace period
        if (expiryTime <= 0 || SystemClock.elapsedRealtime() <= expiryTime + watchdogGrace)
            return;

        AppLogger.debug(TAG, "watch()");

        // try to cancel alarm and manual force expiry
        try {
            final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                am.cancel(getPendingIntent(context));
            }
        } catch (final Exception e) {
        }

        // notifyExpired resets expiryTime, so further watchdog calls do nothing until the alarm is
        // scheduled again.
        notifyExpired(context);
    }

    private static PendingIntent getPendingIntent(final Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, SipExpiredAlarm.class), 0);
    }

    private static void notifyExpired(final Context context) {
        // Cleared before the command so that repeated notifications are ignored and
        // getRemainingSeconds reports 0.
        expiryTime = 0;

        try {
            BoxService.startCommand(context, BoxService.Command.SIP_EXPIRED, null);
        } catch (final IllegalStateException e) {
            AppLogger.error(TAG, "", e);
            AnalyticsTracker.trackEvent(context.getString(R.string.ga_cat_service), context.getString(R.string.ga_ev_service_start_from_background), "SipExpiredAlarm");
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppLogger.debug(TAG, "onReceive()");
        
        // A real alarm firing takes the same path as a forced expiry from the watchdog.
        notifyExpired(context);
    }
}
