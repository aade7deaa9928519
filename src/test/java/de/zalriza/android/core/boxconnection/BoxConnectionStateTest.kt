/*
 * Tests how BoxConnectionManager moves the connection state for the box that StandInBox stores.
 * Each test stores the box in setUp, starts the router, possibly after editing its data copy, runs
 * appStart and then polls boxConnectionState through awaitState until the expected state shows up.
 * tearDown stops the router, waits for pending detections and closes the database. Four outcomes
 * are covered: a limited connection, a fall back to assigned, and an available box carrying either
 * a version or a login failure.
 */
package de.zalriza.android.core.boxconnection

import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.core.boxconnection.StandInBox.Companion.UDN
import de.zalriza.android.core.boxconnection.state.BoxAssigned
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.efa.api.exceptions.HttpException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.ExceptionCauseFinder
import java.io.File

/**
 * The box connection state as the app moves it, against the stand-in router in the Wi-Fi of this
 * device: connected, router stopped, router software too old, changed password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoxConnectionStateTest {

    private val box = StandInBox(ApplicationProvider.getApplicationContext())

    @Before
    fun setUp() = box.store()

    @After
    fun tearDown() = box.close()

    @Test
    fun connectedRouterLimitsTheBoxToItsRights() {
        box.startRouter()
        box.appStart()
        // awaitState polls for up to 30 s and fails with the last state seen.
        val state = box.awaitState { it is BoxLimited }
        assertEquals(UDN, state.boxId)
        // The reachable router is the only available box.
        assertEquals(listOf(UDN), BoxConnectionManager.availableBoxes.value)
    }

    @Test
    fun stoppedRouterDropsTheBoxBackToAssigned() {
        box.startRouter()
        box.appStart()
        box.awaitState { it is BoxLimited }

        box.stopRouter()
        // Returning to the foreground makes the manager look again, and the stopped router is no
        // longer found.
        box.appToForeground()

        box.awaitState { it is BoxAssigned }
        assertEquals(emptyList<String>(), BoxConnectionManager.availableBoxes.value)
    }

    @Test
    fun routerWithTooOldSoftwareIsAvailableWithMinVersionFailure() {
        box.startRouter { dir ->
            val info = File(dir, "jason_boxinfo.xml")
            // Lowers the version that the copied box info reports, so the box is found but refused
            // as too old.
            info.writeText(info.readText().replace("<j:Version>154.07.57</j:Version>", "<j:Version>154.06.50</j:Version>"))
        }
        box.appStart()
        val state = box.awaitState { it is BoxAvailable && it.loginFailure != null } as BoxAvailable
        assertTrue(state.loginFailure.toString(), state.loginFailure is MinBoxVersionException)
    }

    @Test
    fun changedPasswordIsAvailableWithLoginFailure() {
        box.startRouter { dir ->
            val users = File(dir, "users.properties")
            // Changes the admin password in the copied users file, so the stored credentials no
            // longer work.
            users.writeText(users.readText().replace("admin=secret", "admin=changed"))
        }
        box.appStart()
        val state = box.awaitState { it is BoxAvailable && it.loginFailure != null } as BoxAvailable
        // The failure's text is the assert message; an HttpException found for the failure must
        // carry status 401.
        assertEquals(state.loginFailure.toString(), 401, ExceptionCauseFinder.findCause(state.loginFailure, HttpException::class.java)?.statusCode)
    }
}
