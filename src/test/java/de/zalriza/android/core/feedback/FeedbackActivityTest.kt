/*
 * Follows feedback from the settings screen to the mail hand-off. The test sets up FileLogger,
 * analytics logging and the database, writes one debug line and waits until it shows in the logs.
 * It then hosts SettingsFragment in a plain AppCompatActivity, clicks the about preference and
 * starts FeedbackActivity from the recorded intent. There it types text, waits for the submit item
 * to enable, checks the toolbar texts are light, submits, and inspects the share intent for the
 * text and a single attached log that contains the line.
 */
package de.zalriza.android.core.feedback

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import app.core.AnalyticsProvider
import app.core.LoggerProvider
import app.ui.util.AnalyticsSetup
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.tree
import de.zalriza.android.fritzapp.settings.fragments.SettingsFragment
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.logger.SupportDataBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Settings -> feedback: the feedback screen takes the text, and sending hands it with the log
 * file to a mail app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackActivityTest {

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    /**
     * Polls the main looper for up to 10 s and returns quietly on timeout, so callers assert
     * afterwards, as at the submit check.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun feedbackFromSettingsIsSharedWithTheLogAttached() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        FileLogger.instantiate(context, SupportDataBuilder.DefaultSupportData())
        AnalyticsSetup.initLogging(LoggerProvider.getLogger(), AnalyticsProvider.getTracker())
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        FileLogger.D("Dialpad", "call button pressed")
        // Waits until some log line ends with the message before any screen starts.
        waitFor { FileLogger.readAllLogs().any { it.endsWith("call button pressed") } }

        val settings = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity's views inflate with AppTheme.
        settings.get().setTheme(R.style.AppTheme)
        val host = settings.setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment right away, so its preferences exist for findPreference.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.findPreference<Preference>(host.getString(R.string.feature_about_key))!!.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, started.component?.className)

        // Starting from the recorded intent hands over its extras unchanged.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the box shows the value that the send reads: the log goes out, ticked
        assertTrue(activity.findViewById<CheckBox>(R.id.sendLogs).isChecked)
        activity.findViewById<EditText>(R.id.feedbackText).setText("The dialpad hangs")
        // The item is looked up again on each call from the current options menu.
        val submit = { shadowOf(activity).optionsMenu.findItem(R.id.feedback_submit) }
        waitFor { submit().isEnabled }
        assertTrue(submit().isEnabled)
        // the toolbar's title and action are drawn light on its dark bar
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.feedback_toolbar)
        de.zalriza.android.fritzapp.savePng(activity.window.decorView, "feedback")
        val texts = toolbar.tree().filterIsInstance<android.widget.TextView>().filter { it.isShown }.toList()
        // Exactly two shown texts, the title and the action; a luminance above 0.5 means a light
        // colour.
        assertEquals(2, texts.size)
        texts.forEach { assertTrue(it.text.toString(), android.graphics.Color.luminance(it.currentTextColor) > 0.5f) }
        shadowOf(activity).clickMenuItem(R.id.feedback_submit)

        // Submitting starts the share for a result, so it is recorded as such.
        val share = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The dialpad hangs"))
        // single fails unless exactly one stream is attached.
        val attachment = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        val log = context.contentResolver.openInputStream(attachment)!!.reader().readText()
        // The log line appears as level, tag and message, as FileLogger.D wrote it.
        assertTrue(log.contains("D/Dialpad: call button pressed"))
    }
}
