package de.zalriza.android.fritzapp.telephony.call

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo
import de.zalriza.android.fritzapp.telephony.service.CallControl
import de.zalriza.android.fritzapp.telephony.service.TelephonyService
import de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter
import org.junit.After
import org.junit.Before
import org.junit.Test
import de.zalriza.android.fritzapp.telephony.service.TelephonyHarness
import de.zalriza.android.fritzapp.telephony.service.TelephonyHarness.Companion.BOX
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The call screen as the telephony service opens it for a ringing call from the SIP stand-in:
 * accept on the incoming screen, then mute, hold, a DTMF key and hang up on the connected screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["app.sip"])
class CallActivityTest {
    // moves the clock on, so that posted bindings and frame callbacks run
    private val h = TelephonyHarness { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    private val app = h.app
    private val callInfo get() = h.callInfo

    @Before
    fun setUp() = h.setUp()

    @After
    fun tearDown() = h.tearDown()

    private fun waitFor(what: String, condition: () -> Boolean) = h.waitFor(what, condition)

    @Test
    fun incomingCallIsAcceptedMutedHeldKeyedAndHungUpOnTheCallScreen() {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)
        waitFor("registration") { h.service?.get()?.isRegistered == true }
        Endpoint.injectIncomingCall("\"Bob\" <sip:0309876543@127.0.0.1>", "620")
        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }

        // the screen that the service opens for the ringing call (as the start screen asks it to),
        // bound to the running service
        TelephonyServiceStarter.openCallUi(app)
        h.deliverServiceIntents()
        var screen: Intent? = null
        while (screen == null) {
            val started = checkNotNull(shadowOf(app).nextStartedActivity) { "no call screen started" }
            if (started.component?.className == CallActivity::class.java.name) screen = started
        }
        val binder = h.service!!.get().onBind(Intent(app, TelephonyService::class.java))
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
}
