/*
 * Starts the app as the manifest does, with its own Application through AppTestRunner, and checks
 * where StartActivity routes. launch polls for up to 10 seconds for the first activity that
 * StartActivity starts and requires StartActivity to finish. The first-start flag in
 * PreferenceStore and any stored box decide the route, and tearDown closes and clears the database
 * that the app opened.
 */
package de.zalriza.android.fritzapp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.boxes.BoxDataRepository
import app.contacts.PreferenceStore
import de.zalriza.android.core.boxconnection.AppInfoHolder
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import app.box.model.BoxDevice
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity
import de.zalriza.android.fundamentals.utils.CrashHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app as the manifest starts it: its Application, then the launcher's StartActivity. */
@RunWith(AppTestRunner::class)
class StartActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    /** Starts StartActivity with the intent and returns the screen it routes to. */
    private fun launch(intent: Intent = Intent(app, StartActivity::class.java)): Intent {
        // The activity is created, started and resumed, then the route is awaited, because the
        // routing may finish after background work.
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        return next!!
    }

    /**
     * Clears the first-start flag, so the route skips onboarding.
     */
    private fun notFirstStart() = PreferenceStore(app).edit { it.putBoolean("first_app_start", false) }

    @Test
    fun applicationOnCreateSetsUpTheProcess() {
        // The Application installed its CrashHandler as the default handler; the runner removes it
        // after the test.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        // The user agent is set during onCreate and starts with the app's name and version.
        assertTrue(AppInfoHolder.getUserAgent(), AppInfoHolder.getUserAgent().startsWith("App/2.13.3 "))
    }

    @Test
    fun firstStartOpensOnboardingAndClearsTheFlag() {
        assertEquals(OnboardingActivity::class.java.name, launch().component!!.className)
        // The default of true means that the route itself stored false.
        assertFalse(PreferenceStore(app).getBoolean("first_app_start", true))
    }

    @Test
    fun withoutBoxTheSearchOpens() {
        notFirstStart()
        // With no stored box, the route leads to the box search.
        assertEquals(BoxSearchActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun withStoredBoxATelIntentOpensTheMainScreenWithTheNumber() {
        notFirstStart()
        RealmDatabase.open()
        runBlocking {
            BoxDataRepository().createBox("uuid:box-1", "Home", "http://127.0.0.1:49000", 1000L, "")
            // A stored box set to connect automatically sends the route to the main screen.
            BoxDataRepository().updateProperty("uuid:box-1", BoxDevice::isAutoConnect, true)
        }

        val next = launch(Intent(Intent.ACTION_DIAL, Uri.parse("tel:0301234567"), app, StartActivity::class.java))

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The number from the tel: URI is passed on as the extra that MainActivity reads.
        assertEquals("0301234567", next.getStringExtra("EXTRA_DIAL_NUMBER"))
    }
}
