/*
 * Runs whole calls through TelephonyService with TelephonyHarness: each test starts the service
 * through TelephonyServiceStarter, then waits on the call state while the harness runs the looper
 * and hands on service intents. The pjsua2 Endpoint used here has test hooks that inject an
 * incoming INVITE, hang up from the far side and report whether the microphone reaches a call.
 * User actions are imitated by starting the service with an action string. The app.sip package is
 * listed as instrumented so that Robolectric loads its classes through its own class loader.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.app.Application
import android.content.ComponentName
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
import android.content.Intent
import android.media.AudioManager
import android.telecom.VideoProfile
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import de.zalriza.android.fritzapp.telephony.service.TelephonyHarness.Companion.BOX
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Calls through TelephonyService, the telecom service (Robolectric's) and the SIP stand-in, which
 * registers at the box's SIP port, lets the far end of an outgoing call answer, and takes the
 * incoming INVITE from the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["app.sip"])
class TelephonyServiceTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own harness, service
     * and database.
     */
    private val h = TelephonyHarness()
    private val app = h.app
    /**
     * A getter rather than a stored value: each read asks the current service, which changes when
     * a stopped one is replaced.
     */
    private val callInfo get() = h.callInfo

    @Before
    fun setUp() = h.setUp()

    @After
    fun tearDown() = h.tearDown()

    private fun waitFor(what: String, condition: () -> Boolean) = h.waitFor(what, condition)

    @Test
    fun outgoingCallConnectsAndHangsUp() {
        // What this starts reaches the service only when waitFor delivers pending intents, so
        // nothing runs before the first wait.
        TelephonyServiceStarter.startToDial(app, BOX, "0301234567")

        waitFor("connected call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
        assertEquals("0301234567", callInfo.remoteNumber)

        // The hangup goes through startService like any other command, so the harness delivers it
        // in the next round of waitFor.
        app.startService(Intent(app, TelephonyService::class.java).setAction("action_hangup_call"))

        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
        // After the call ends the service must also drop its SIP registration.
        waitFor("unregistered service") { !h.service!!.get().isRegistered }
    }

    @Test
    fun incomingCallRingsAndIsAccepted() {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)

        // An INVITE can only be taken after the service has registered at the box, so the test
        // waits for that before injecting it.
        waitFor("registration") { h.service?.get()?.isRegistered == true }
        // The From header carries the display name "Bob" and the user part "0309876543"; "620"
        // matches the SIP user that the harness saved.
        Endpoint.injectIncomingCall("\"Bob\" <sip:0309876543@127.0.0.1>", "620")

        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }
        // The number comes from the user part of the SIP URI and the name from the quoted display
        // name.
        assertEquals("0309876543", callInfo.remoteNumber)
        assertEquals("Bob", callInfo.remoteName)

        app.startService(Intent(app, TelephonyService::class.java).setAction("action_accept_call"))

        waitFor("accepted call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }

        // the call keeps the service in the foreground for the call and the microphone; Android
        // refuses a type that the manifest does not declare for the service
        val service = h.service!!.get()
        // The expected type is the bitwise OR of the phone-call and microphone flags; the wait
        // covers the time the service takes to change its foreground type after the call turns
        // active.
        waitFor("call in the foreground") { service.foregroundServiceType == FOREGROUND_SERVICE_TYPE_PHONE_CALL or FOREGROUND_SERVICE_TYPE_MICROPHONE }
        val declared = app.packageManager.getServiceInfo(ComponentName(app, TelephonyService::class.java), 0).foregroundServiceType
        // x and declared equals x only when every bit of x is also declared in the manifest; a bit
        // the manifest lacks is cleared by the and, and the assertion fails.
        assertEquals(service.foregroundServiceType, service.foregroundServiceType and declared)
    }

    @Test
    fun aCallAnsweredMutedAndUnmutedFromTheSystemsSideFollowsAndGivesTheAudioModeBackWhenItEnds() {
        TelephonyServiceStarter.startOnIncomingCall(app, BOX)
        waitFor("registration") { h.service?.get()?.isRegistered == true }
        // The returned handle lets the test ask about the microphone and hang up from the far end.
        val call = Endpoint.injectIncomingCall("\"Bob\" <sip:0309876543@127.0.0.1>", "620")
        waitFor("ringing call") { callInfo.state == ActiveCallInfo.CallState.INCOMING }

        // a headset's answer key and the system's mute reach the app through its telecom connection
        val connectionId = TelephonyService::class.java.getDeclaredField("telecomConnectionId")
            .apply { isAccessible = true }.get(h.service!!.get()) as String
        val connection = TelecomCallRegistry.findConnection(connectionId)!!
        // Answering through the connection must bring the SIP call to ACTIVE, as the accept action
        // does.
        connection.onAnswer(VideoProfile.STATE_AUDIO_ONLY)
        waitFor("accepted call") { callInfo.state == ActiveCallInfo.CallState.ACTIVE }
        waitFor("microphone in the call") { Endpoint.microphoneReaches(call) }
        // Each direction of the mute is awaited on its own, so the test shows that the microphone
        // is cut and then given back.
        connection.onMuteStateChanged(true)
        waitFor("muted call") { !Endpoint.microphoneReaches(call) }
        connection.onMuteStateChanged(false)
        waitFor("unmuted call") { Endpoint.microphoneReaches(call) }

        val audioManager = app.getSystemService(AudioManager::class.java)
        // During the call the audio mode is MODE_IN_COMMUNICATION; once the far end hangs up it
        // must return to MODE_NORMAL.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        Endpoint.remoteHangup(call)
        waitFor("ended call") { callInfo.state == ActiveCallInfo.CallState.DISCONNECTED }
        assertEquals(AudioManager.MODE_NORMAL, audioManager.mode)
    }
}
