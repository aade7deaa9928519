package de.zalriza.android.fritzapp.boxconnection

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.StandInBox
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The connection banner on the main screen, for the box connection states that the stand-in
 * router brings about. The tabs are other jobs: each gets a plain fragment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoxConnectionBannerTest {

    /**
     * Tabs get an empty View, so that only the banner fragment runs real code.
     */
    class TabFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)
    }

    private val box = StandInBox(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() = box.store()

    @After
    fun tearDown() = box.close()

    private fun startMainActivityWith(change: (File) -> Unit): MainActivity {
        box.startRouter(change)
        box.appStart()
        // The activity is built only after the connection reached this state, so the banner shows
        // it from its first layout.
        box.awaitState { it is BoxAvailable && it.loginFailure != null }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The factory is set before setup(), so it also builds the fragments created in onCreate.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.startsWith("androidx.") || className == BoxConnectionStateFragment::class.java.name) super.instantiate(classLoader, className)
                else TabFragment()
        }
        // Idled after setup, so the banner's first update is applied.
        return controller.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * A view that is not shown yields null, so assertNull means the banner part is hidden.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    @Test
    fun tooOldRouterShowsThatItNeedsAnUpdate() {
        val activity = startMainActivityWith { dir ->
            val info = File(dir, "jason_boxinfo.xml")
            // The version reported in the box info file is replaced with an older one, below the
            // app's minimum.
            info.writeText(info.readText().replace("<j:Version>154.07.57</j:Version>", "<j:Version>154.06.50</j:Version>"))
        }

        assertEquals("Router update required", activity.text(R.id.message_text))
        assertEquals(
            "This app needs router software ${BoxConnectionManager.minBoxVersion} or newer. Please update the router.",
            activity.text(R.id.message_details)
        )
        // An outdated router offers no action button.
        assertNull(activity.text(R.id.message_action))
    }

    @Test
    fun refusedLoginAsksToLogInAgainAndDropsTheBoxForANewSetup() {
        val activity = startMainActivityWith { dir ->
            val users = File(dir, "users.properties")
            // The router's stored password changes, so it refuses the credentials that the app has
            // saved.
            users.writeText(users.readText().replace("admin=secret", "admin=changed"))
        }
        assertEquals("The router refused the login. Please log in again.", activity.text(R.id.message_details))
        assertEquals("Log in", activity.text(R.id.message_action))

        activity.findViewById<View>(R.id.message_action).performClick()
        var next = shadowOf(activity).nextStartedActivity
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, sleeping before each idle so that the work behind the click
        // can post back to the main looper.
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
        }

        assertEquals(StartActivity::class.java.name, next?.component?.className)
        // The box is gone from the repository, so the restart leads to a new setup.
        assertNull(BoxRepository().settingsDao.getBoxById(StandInBox.UDN))
    }
}
