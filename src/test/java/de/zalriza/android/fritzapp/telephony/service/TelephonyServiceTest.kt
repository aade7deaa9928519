package de.zalriza.android.fritzapp.telephony.service

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import app.box.model.Credentials
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import de.zalriza.android.database.database.RealmDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelecomManager

/**
 * Calls through TelephonyService, the telecom service (Robolectric's) and the SIP stand-in, which
 * registers at the box's SIP port, lets the far end of an outgoing call answer, and takes the
 * incoming INVITE from the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["app.sip"])
class TelephonyServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var service: ServiceController<TelephonyService>? = null
    private var startId = 0

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_OWN_CALLS)
        shadowOf(app.getSystemService(TelecomManager::class.java))
            .setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL)
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        runBlocking {
            BoxDataRepository().createBox(BOX, "Home", "http://127.0.0.1:49000", 1L, "")
            BoxCredentialsRepository().saveCredentials(BOX, Credentials.CredentialType.SIP, "620", "secret", "620")
        }
    }

    @After
    fun tearDown() {
        service?.destroy()
        RealmDatabase.getDatabase()?.close()
        RealmDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }.set(RealmDatabase, null)
    }

    /** Hands the service the intents that the app started for it, as the system would. */
    private fun deliverServiceIntents() {
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className != TelephonyService::class.java.name) continue
            val controller = service ?: Robolectric.buildService(TelephonyService::class.java, intent).create().also { service = it }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            deliverServiceIntents()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    private val callInfo: ActiveCallInfo
        get() = service?.get()?.callInfo ?: ActiveCallInfo()

    @Test
    fun outgoingCallConnectsAndHangsUp() {
        TelephonyServiceStarter.startToDial(app, BOX, "0301234567")

        waitFor("connected call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
        assertEquals("0301234567", callInfo.remoteNumber)

        app.startService(Intent(app, TelephonyService::class.java).setAction("action_hangup_call"))

        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
        waitFor("unregistered service") { !service!!.get().isRegistered }
    }

    @Test
    fun incomingCallRingsAndIsAccepted() {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)

        waitFor("registration") { service?.get()?.isRegistered == true }
        Endpoint.injectIncomingCall("\"Bob\" <sip:0309876543@127.0.0.1>", "620")

        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }
        assertEquals("0309876543", callInfo.remoteNumber)
        assertEquals("Bob", callInfo.remoteName)

        app.startService(Intent(app, TelephonyService::class.java).setAction("action_accept_call"))

        waitFor("accepted call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
    }

    private companion object {
        const val BOX = "uuid:box-1"
    }
}
