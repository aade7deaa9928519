/*
 * Debounces network-change handling. schedule sets a 4 s alarm and, when secondAlarmDelay exceeds
 * 4, a second one at that delay. The first alarm to fire cancels both and sends
 * CHECK_POSTPONED_NETWORK_CHANGED to BoxService. alarmScheduledTime is nonzero while alarms are
 * pending, it is read and written under lock, and cancelAlarm2 resets it, so a pending schedule
 * triggers the command at most once.
 */
package de.zalriza.android.fritzapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.zalriza.android.fritzapp.util.AlarmHelper;
import de.zalriza.fundamentals.logger.AppLogger;

import java.util.concurrent.TimeUnit;

public class PostponedNetworkChangedAlarm extends BroadcastReceiver {

    private static final String TAG = PostponedNetworkChangedAlarm.class.getName();

    /**
     * Below API 23 the value is 4, the same as the first delay, so every `> 4` check skips the
     * second alarm.
     */
    public static final int secondAlarmDelay = (Build.VERSION.SDK_INT < 23) ? 4 : AlarmHelper.defaultSecondDelay;

    private static final Object lock = new Object();

    /**
     * Wall-clock milliseconds of the last scheduling; 0 means nothing is pending.
     */
    private static long alarmScheduledTime = 0L;

    public static void schedule(final Context context) {
        synchronized (lock) {
            // A pending alarm is cancelled and restarted, pushing the check later, except inside
            // the first 4 s when a second alarm is in use.
            if (shouldReschedule()) {
                // cancel if alarm already running
                cancelAlarm2(context);
            }
            if (alarmScheduledTime == 0) {
                // no alarm running, schedule a new one
                setAlarm3(context);
            }
        }
    }

    public static boolean cancelAlarm2(final Context context) {
        synchronized (lock) {
            // Returning false tells onReceive that no alarm was pending.
            if (alarmScheduledTime == 0L) // nothing to cancel
                return false;

            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null)
                return true;

            AppLogger.debug(TAG, "cancelAlarm()");
            // reset date to zero, so we can reschedule next time
            alarmScheduledTime = 0L;
            try {
                // Request codes 1 and 2 give separate PendingIntents, so the two alarms are set
                // and cancelled independently.
                alarmManager.cancel(getPendingIntent(context, 1));
                if (PostponedNetworkChangedAlarm.secondAlarmDelay > 4) {
                    alarmManager.cancel(getPendingIntent(context, 2));
                }
            } catch (final Exception e) {
            }

            return true;
        }
    }

    private static boolean shouldReschedule() {
        if (alarmScheduledTime == 0L) // nothing to cancel
            return false;

        // With a 10 s second delay and scheduling at time t, a call at t+2 s sees t+4000 > t+2000
        // and keeps the alarms, while a call at t+5 s reschedules. When secondAlarmDelay is 4 or
        // less, any pending alarm is rescheduled.
        if (secondAlarmDelay > 4 && alarmScheduledTime + TimeUnit.SECONDS.toMillis(4) > System.currentTimeMillis()) {
            // we are still in the WINDOW of the first alarm, so do not reschedule
            return false;
        }

        // alarm already scheduled
        return true;
    }

    /**
     * Called only from schedule, which already holds lock.
     */
    private static void setAlarm3(final Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null)
            return;

        AppLogger.debug(TAG, "setAlarm()");
        alarmScheduledTime = System.currentTimeMillis();

        AlarmHelper.setAlarmWindow(am, TimeUnit.SECONDS.toMillis(4), getPendingIntent(context, 1));
        if (secondAlarmDelay > 4) {
            AlarmHelper.setAlarmWindow(am, TimeUnit.SECONDS.toMillis(secondAlarmDelay), getPendingIntent(context, 2));
        }
    }

    private static PendingIntent getPendingIntent(final Context context, final int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, PostponedNetworkChangedAlarm.class), 0);
    }

    @Override
    public void onReceive(final Context context, final Intent ignored) {
        AppLogger.debug(TAG, "onReceive()");
        // A firing that arrives after the state was already reset finds nothing pending and starts
        // no command.
        if (cancelAlarm2(context)) {
            BoxService.startCommand(context, BoxService.Command.CHECK_POSTPONED_NETWORK_CHANGED, null);
        } else {
            AppLogger.debug(TAG, "onReceive: not pending");
        }
    }
}
