/*
 * Sends one SCREEN_VIEW event through EventThrottle with two parameters: the caller's screenName
 * and the activity's simple class name, for example MainActivity.
 */
package tracking

import android.app.Activity
import app.analytics.EventThrottle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports that a screen was shown, as an analytics screen view with the screen's name and class.
 */
object ScreenTracker {
    fun trackScreen(activity: Activity, screenName: String) {
        EventThrottle.trackEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            FirebaseAnalytics.Param.SCREEN_NAME to screenName,
            FirebaseAnalytics.Param.SCREEN_CLASS to activity.javaClass.simpleName
        )
    }
}
