/*
 * Sends named analytics events with key/value parameters, echoes them to the file log, and can
 * rate-limit an event by keeping its last send time in a PreferenceStore under the event name plus
 * "_timestamp". trackEventThrottled checks and records that time in one call, while canTrackEvent
 * and markEventTracked split the two steps so a caller can act between them.
 */
package app.analytics

import android.content.Context
import analytics.AnalyticsManager
import app.contacts.PreferenceStore
import de.zalriza.android.fundamentals.logger.FileLogger

object EventThrottle {
    private val TAG: String = EventThrottle::class.java.getName()

    private fun isTimespanElapsed(preferences: PreferenceStore, key: String, timespan: Long): Boolean {
        val lastTimestamp = preferences.getLong(key)
        // The timespan counts as elapsed once at least that many milliseconds have passed since
        // the stored time. For example, a timespan of 60000 with a stamp 90000 ms old gives 60000
        // <= 90000, which is true, while a stamp 30000 ms old gives false.
        return timespan <= System.currentTimeMillis() - lastTimestamp
    }

    private fun timestampKey(eventName: String): String {
        return eventName + "_timestamp"
    }

    private fun storeTimestamp(prefs: PreferenceStore, key: String) {
        prefs.putLong(key, System.currentTimeMillis())
    }

    fun trackEvent(eventName: String, vararg customParams: Pair<String, Any>) {
        try {
            AnalyticsManager.getService().logEvent(eventName, *customParams)
        } catch (e: IllegalStateException) {
            FileLogger.w(TAG, "Analytics is not initialized")
        }
        for (customParam in customParams) {
            FileLogger.d(TAG, eventName + ": " + customParam.first + "=" + customParam.second)
        }
        if (customParams.size == 0) {
            FileLogger.d(TAG, eventName + "!")
        }
    }

    fun trackEventThrottled(context: Context, timespan: Long, eventName: String,
                                    getParams: Function0<Array<Pair<String, Any>>>
    ) {
        val prefs = PreferenceStore(context)
        val preferenceKey: String = this.timestampKey(eventName)
        if (this.isTimespanElapsed(prefs, preferenceKey, timespan)) {
            // The timestamp is written before sending, so the window restarts even when analytics
            // is not initialized. getParams runs only when the event is actually sent.
            this.storeTimestamp(prefs, preferenceKey)
            this.trackEvent(eventName, *getParams.invoke())
        }
    }

    fun canTrackEvent(context: Context, timespan: Long, eventName: String): Boolean {
        val prefs = PreferenceStore(context)
        val preferenceKey: String = this.timestampKey(eventName)
        return this.isTimespanElapsed(prefs, preferenceKey, timespan)
    }

    fun markEventTracked(context: Context, eventName: String) {
        val prefs = PreferenceStore(context)
        val preferenceKey: String = this.timestampKey(eventName)
        this.storeTimestamp(prefs, preferenceKey)
    }
}
