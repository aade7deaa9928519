package analytics.dialog

import analytics.AnalyticsManager
import android.app.Application
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.analytics2.FirebaseAnalyticsTracker
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsDialogFragmentTest {

    @Test
    fun theConsentCheckboxSwitchesTrackingOffAndOn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AnalyticsManager.initialize(FirebaseAnalyticsTracker(context), false, true)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        val dialog = AnalyticsDialogFragment()
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        val checkbox = dialog.requireDialog().findViewById<CheckBox>(R.id.analytics_checkbox)
        assertTrue(checkbox.isChecked)

        checkbox.performClick()
        assertTrue(AnalyticsManager.isTrackingOptedOut(context))

        checkbox.performClick()
        assertFalse(AnalyticsManager.isTrackingOptedOut(context))
    }
}
