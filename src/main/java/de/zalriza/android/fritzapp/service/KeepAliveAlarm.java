/*
 * Runs a repeating SIP keep-alive built from one-shot wakeup alarms. setAlarm2 schedules a single
 * wakeup broadcast back to this receiver, and onReceive asks BoxService to run the keep-alive.
 * setAlarm2 always cancels the previous alarm first, so an interval of zero or less simply clears
 * it.
 */
package de.zalriza.android.fritzapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import de.zalriza.android.fritzapp.R;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;

public class KeepAliveAlarm extends BroadcastReceiver {

    public static void setAlarm2(final Context context, final int interval_seconds) {

        AppLogger.debug("KeepAliveAlarm", "setAlarm(" + interval_seconds + ")");
        // Request code 0 and the same explicit intent map every call to one PendingIntent, so
        // cancel and reschedule act on that single alarm.
        final PendingIntent pending_intent = PendingIntent.getBroadcast(context, 0, new Intent(context, KeepAliveAlarm.class), 0);
        final AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        try {
            alarm_manager.cancel(pending_intent);
        } catch (Exception e) {
        }

        if (interval_seconds > 0) {
            // The 1000L operand makes the multiplication long, so large second counts cannot
            // overflow int.
            final long millis = interval_seconds * 1000L;
            final long expiryTime = SystemClock.elapsedRealtime() + millis;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarm_manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, expiryTime, pending_intent);
            } else if (millis > 10) {
                // The window starts 10 ms before the target and lasts 10 ms, ending exactly at
                // expiryTime. For a 30 s interval it spans now+29990 to now+30000 ms.
                alarm_manager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, expiryTime - 10, 10, pending_intent);
            } else {
                alarm_manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, expiryTime, pending_intent);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        AppLogger.debug("KeepAliveAlarm", "onReceive()");

        try {
            BoxService.startCommand(context, BoxService.Command.SIP_KEEPALIVE, null);
        } catch (IllegalStateException e) {
            AppLogger.error("KeepAliveAlarm", "", e);
            AnalyticsTracker.trackEvent(context.getString(R.string.ga_cat_service), context.getString(R.string.ga_ev_service_start_from_background), "KeepAliveAlarm");
        }
    }
}
