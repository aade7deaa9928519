package de.zalriza.android.fritzapp.telephony.call

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.box.model.Credentials
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo
import de.zalriza.android.fritzapp.telephony.service.CallControl
import de.zalriza.android.fritzapp.telephony.service.TelephonyService
import de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * The call screen as the telephony service opens it for a ringing call from the SIP stand-in:
 * accept on the incoming screen, then mute, hold, a DTMF key and hang up on the connected screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["app.sip"])
class CallActivityTest {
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
            // moves the clock on, so that posted bindings and frame callbacks run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            deliverServiceIntents()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    private val callInfo: ActiveCallInfo
        get() = service?.get()?.callInfo ?: ActiveCallInfo()

    @Test
    fun incomingCallIsAcceptedMutedHeldKeyedAndHungUpOnTheCallScreen() {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)
        waitFor("registration") { service?.get()?.isRegistered == true }
        Endpoint.injectIncomingCall("\"Bob\" <sip:0309876543@127.0.0.1>", "620")
        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }

        // the screen that the service opens for the ringing call (as the start screen asks it to),
        // bound to the running service
        TelephonyServiceStarter.openCallUi(app)
        deliverServiceIntents()
        var screen: Intent? = null
        while (screen == null) {
            val started = checkNotNull(shadowOf(app).nextStartedActivity) { "no call screen started" }
            if (started.component?.className == CallActivity::class.java.name) screen = started
        }
        val binder = service!!.get().onBind(Intent(app, TelephonyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TelephonyService::class.java), binder)
        val control = binder as CallControl
        val activity = Robolectric.buildActivity(CallActivity::class.java, screen).setup().get()
        waitFor("incoming screen") { activity.supportFragmentManager.findFragmentById(R.id.call_container) is InboundCallFragment }

        activity.findViewById<View>(R.id.primaryButton).performClick()
        waitFor("accepted call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
        waitFor("connected screen") { activity.supportFragmentManager.findFragmentById(R.id.call_container) is OngoingCallFragment }

        activity.findViewById<View>(R.id.recordToggle).performClick()
        waitFor("muted call") { control.isMuted }

        activity.findViewById<View>(R.id.holdButton).performClick()
        waitFor("held call") { control.isOnHold }

        activity.findViewById<View>(R.id.animatedView).performClick()
        waitFor("DTMF pad") { activity.findViewById<View>(R.id.key5).isShown }
        activity.findViewById<View>(R.id.key5).performClick()
        waitFor("sent tone") { activity.findViewById<TextView>(R.id.numberText).text.toString() == "5" }

        activity.findViewById<View>(R.id.actionButton).performClick()
        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
    }

    private companion object {
        const val BOX = "uuid:box-1"
    }
}
