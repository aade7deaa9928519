/*
 * A Robolectric test that opens the analytics consent dialog in a bare AppCompat activity and
 * checks that toggling its checkbox flips the opt-out state in AnalyticsManager. Setup must run in
 * order: Firebase, then AnalyticsManager, then the themed activity, all before the dialog is
 * shown.
 */
package analytics.dialog

import analytics.AnalyticsManager
import android.app.Application
import android.webkit.WebSettings
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.webkit.WebSettingsCompat
import app.analytics2.FirebaseAnalyticsTracker
import com.google.firebase.FirebaseApp
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper

/**
 * Instrumenting androidx.webkit lets Robolectric apply the FrameworkDarkening shadow to
 * WebSettingsCompat, a library class it would otherwise run unshadowed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [AnalyticsDialogFragmentTest.FrameworkDarkening::class],
    instrumentedPackages = ["androidx.webkit"]
)
class AnalyticsDialogFragmentTest {

    /** Robolectric has no WebView APK: the darkening setting goes to the framework's WebSettings. */
    @Implements(WebSettingsCompat::class)
    class FrameworkDarkening {
        companion object {
            @JvmStatic
            @Implementation
            fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) {
                // Forwards the flag straight to the framework WebSettings object passed in.
                settings.setAlgorithmicDarkeningAllowed(allow)
            }
        }
    }

    @Test
    fun theConsentCheckboxSwitchesTrackingOffAndOn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.initializeApp(context) // the host's part: Firebase's init provider does it in the app
        // The dialog reads this state when it opens, so tracking must be set up before show. With
        // these arguments, the first assertion expects the checkbox to start checked.
        AnalyticsManager.initialize(FirebaseAnalyticsTracker(context), false, true)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup creates the views, since the AppCompat widgets in the
        // dialog need an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        val dialog = AnalyticsDialogFragment()
        dialog.show(activity.supportFragmentManager, null)
        // show() commits its fragment transaction asynchronously; idling the main looper runs it,
        // so the dialog and its views exist before the lookup.
        ShadowLooper.idleMainLooper()
        val checkbox = dialog.requireDialog().findViewById<CheckBox>(R.id.analytics_checkbox)
        assertTrue(checkbox.isChecked)

        // A checked box means tracking is allowed, so the first click must opt out and the second
        // must opt back in.
        checkbox.performClick()
        assertTrue(AnalyticsManager.isTrackingOptedOut(context))

        checkbox.performClick()
        assertFalse(AnalyticsManager.isTrackingOptedOut(context))
    }
}
