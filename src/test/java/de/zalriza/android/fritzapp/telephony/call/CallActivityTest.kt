/*
 * Drives CallActivity through TelephonyHarness; its idle lambda moves the main looper clock 20 ms
 * on each round, and setUp and tearDown delegate to it. ring starts the telephony service for BOX,
 * waits for registration, injects a call at the Endpoint and registers the service's binder with
 * the shadow application. callScreenIntent and openedFromNotification produce the intent the
 * activity is built with. The tests press views and then poll callInfo, together with the
 * Endpoint's record of microphone audio and received digits.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.boxes.PhoneBookRepository2
import com.ncorti.slidetoact.SlideToActView
import de.zalriza.efa.api.models.telephony.Phonebook
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.simpleframework.xml.core.Persister
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.telephony.service.ActiveCallInfo
import de.zalriza.android.fritzapp.telephony.service.TelecomCallRegistry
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
 * accept on the incoming screen, then mute, hold, a DTMF key and hang up on the connected screen;
 * a door phone's call; two calls one after the other.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["app.sip"])
class CallActivityTest {
    // moves the clock on, so that posted bindings and frame callbacks run
    private val h = TelephonyHarness { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    private val app = h.app
    /**
     * A getter, so each read sees the callInfo the harness holds at that moment.
     */
    private val callInfo get() = h.callInfo

    @Before
    fun setUp() = h.setUp()

    @After
    fun tearDown() = h.tearDown()

    private fun waitFor(what: String, condition: () -> Boolean) = h.waitFor(what, condition)

    /** A call from [from] rings at the registered service; returns its call id at the stand-in. */
    private fun ring(from: String): Int {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)
        waitFor("registration") { h.service?.get()?.isRegistered == true }
        // The returned id identifies the call at the Endpoint for the microphone and digit
        // queries.
        val call = Endpoint.injectIncomingCall(from, "620")
        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }
        // the screen binds to the running service
        val binder = h.service!!.get().onBind(Intent(app, TelephonyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TelephonyService::class.java), binder)
        return call
    }

    /** The screen that the service opens for the ringing call, as the start screen asks it to. */
    private fun callScreenIntent(): Intent {
        TelephonyServiceStarter.openCallUi(app)
        h.deliverServiceIntents()
        while (true) {
            // Started activities are taken off the queue until one is CallActivity, and the others
            // are dropped; when the queue is empty, checkNotNull throws.
            val started = checkNotNull(shadowOf(app).nextStartedActivity) { "no call screen started" }
            if (started.component?.className == CallActivity::class.java.name) return started
        }
    }

    /**
     * The fragment shown in call_container: InboundCallFragment while ringing, OngoingCallFragment
     * once connected.
     */
    private fun CallActivity.screen() = supportFragmentManager.findFragmentById(R.id.call_container)

    @Test
    fun incomingCallIsAcceptedMutedHeldKeyedAndHungUpOnTheCallScreen() {
        val call = ring("\"Bob\" <sip:0309876543@127.0.0.1>")
        val activity = Robolectric.buildActivity(CallActivity::class.java, callScreenIntent()).setup().get()
        waitFor("incoming screen") { activity.supportFragmentManager.findFragmentById(R.id.call_container) is InboundCallFragment }

        // primaryButton accepts the call on the incoming screen.
        activity.findViewById<View>(R.id.primaryButton).performClick()
        waitFor("accepted call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
        waitFor("connected screen") { activity.supportFragmentManager.findFragmentById(R.id.call_container) is OngoingCallFragment }

        // Muting is tested only after audio from the microphone reaches the call, so the toggle
        // starts from a working path.
        waitFor("microphone in the call") { Endpoint.microphoneReaches(call) }
        val mute = activity.findViewById<CompoundButton>(R.id.recordToggle)
        mute.performClick()
        // Both sides must agree: the Endpoint has lost the audio and the toggle shows as checked.
        waitFor("muted call") { !Endpoint.microphoneReaches(call) && mute.isChecked }
        mute.performClick()
        waitFor("unmuted call") { Endpoint.microphoneReaches(call) && !mute.isChecked }

        activity.findViewById<View>(R.id.holdButton).performClick()
        waitFor("held call") { callInfo.isHold }

        // animatedView opens the DTMF pad, and key5 is usable only once it is shown.
        activity.findViewById<View>(R.id.animatedView).performClick()
        waitFor("DTMF pad") { activity.findViewById<View>(R.id.key5).isShown }
        activity.findViewById<View>(R.id.key5).performClick()
        // receivedDigits accumulates, so a second press makes it "55".
        waitFor("sent tone") { Endpoint.receivedDigits(call) == "5" && activity.findViewById<TextView>(R.id.numberText).text.toString() == "5" }
        // the pad stays for the next digit
        activity.findViewById<View>(R.id.key5).performClick()
        waitFor("second tone") { Endpoint.receivedDigits(call) == "55" }

        // actionButton hangs up the connected call.
        activity.findViewById<View>(R.id.actionButton).performClick()
        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
    }

    @Test
    fun doorPhoneKeyIsSentOnceEachTimeTheDoorIsToBeOpened() {
        // Parsed with Simple XML: a contact with internal number 611 whose door phone has the open
        // key "#".
        val book = Persister().read(Phonebook::class.java, "<phonebook><contact><person><realName>Front door</realName></person>" +
            "<telephony><number type=\"intern\">611</number><doorphone><openkey>#</openkey></doorphone></telephony><uniqueid>9</uniqueid></contact></phonebook>")
        // Stored for BOX before the call rings, so the caller 611 is matched to this door phone.
        runBlocking { PhoneBookRepository2().replacePhonebook(book, BOX) }
        val call = ring("<sip:611@127.0.0.1>")
        val activity = Robolectric.buildActivity(CallActivity::class.java, callScreenIntent()).setup().get()
        waitFor("incoming screen") { activity.screen() is InboundCallFragment }

        // answered with the door-open slider: the key goes once the call is connected, once
        val answer = activity.findViewById<SlideToActView>(R.id.slider)
        waitFor("door-open slider") { answer.isShown }
        // Calls the slider's listener directly instead of simulating a swipe; !! requires that a
        // listener is set.
        answer.onSlideCompleteListener!!.onSlideComplete(answer)
        waitFor("connected screen") { callInfo.state == ActiveCallInfo.CallState.ACTIVE && activity.screen() is OngoingCallFragment }
        waitFor("door key") { Endpoint.receivedDigits(call) == "#" }
        settle()
        // Still exactly "#" after a second of further work, so the key was sent only once.
        assertEquals("#", Endpoint.receivedDigits(call))

        // the slider of the connected call asks again
        val again = activity.findViewById<SlideToActView>(R.id.slideToAnswer)
        waitFor("door-open slider of the call") { again.isShown }
        again.onSlideCompleteListener!!.onSlideComplete(again)
        waitFor("door key again") { Endpoint.receivedDigits(call) == "##" }
        settle()
        // The second slide adds one more key: "#" becomes "##" and stays that way.
        assertEquals("##", Endpoint.receivedDigits(call))
    }

    /** Lets a second of posted work run. */
    private fun settle() {
        // Based on real time, while each round of waitFor also advances the looper clock.
        val end = System.currentTimeMillis() + 1000
        waitFor("a second") { System.currentTimeMillis() > end }
    }

    @Test
    fun secondCallShowsItsOwnCallerInItsNotificationAndOnTheOpenScreen() {
        val first = ring("\"Bob\" <sip:0309876543@127.0.0.1>")
        // The activity is built from the notification's intent, as a tap on it would open it.
        val screen = Robolectric.buildActivity(CallActivity::class.java, openedFromNotification()).setup()
        waitFor("Bob's screen") { screen.get().findViewById<TextView>(R.id.titleView).text.toString() == "Bob" }
        // Bob gives up; the screen goes to the background, the service ends
        Endpoint.remoteHangup(first)
        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
        // Pausing and stopping puts the screen in the background before the next call.
        screen.pause().stop()

        ring("\"Alice\" <sip:0301112222@127.0.0.1>")
        val second = openedFromNotification()
        // The new notification's intent carries the second caller's number.
        assertEquals("0301112222", second.getStringExtra("number"))
        // The same activity receives the new intent, restarts and resumes, and its title must
        // change to the new caller.
        screen.newIntent(second).restart().resume()
        waitFor("Alice's screen") { screen.get().findViewById<TextView>(R.id.titleView).text.toString() == "Alice" }
        assertEquals("0301112222", screen.get().findViewById<TextView>(R.id.subtitleView).text.toString())
    }

    /**
     * The call screen as a tap on the ringing call's notification opens it, once the system has
     * asked the app to show its incoming call.
     */
    private fun openedFromNotification(): Intent {
        val extras = shadowOf(app.getSystemService(TelecomManager::class.java)).lastIncomingCall.extras
        // The connection id is read from the nested incoming-call extras when present, and from
        // the top-level extras otherwise.
        val id = (extras.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS) ?: extras).getString("telecom-connection-id")
        // !! fails if the registry has no connection for that id; the call makes the service post
        // its notification.
        TelecomCallRegistry.findConnection(id)!!.onShowIncomingCallUi()
        h.deliverServiceIntents()
        // The intent saved in the content PendingIntent of the service's last foreground
        // notification.
        return shadowOf(shadowOf(h.service!!.get()).lastForegroundNotification.contentIntent).savedIntent
    }
}
