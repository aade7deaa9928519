/*
 * Runs TelephonySetupActivity from end to end against a StandInRouter, which serves the router's
 * description and services over HTTP and TLS from a copied data directory. connect starts the
 * router, opens Realm, stores the box with the fingerprint of the router's key and the app's
 * credentials, builds an EfaClient and sets the connection state to BoxLimited. Each test then
 * walks the setup pages through registerAsIpPhone, waitForPage and waitFor, which run the main
 * looper until a condition holds or 20 s pass. Results are read from three sides: the router's
 * engine state, the client's SOAP view and the app's repositories. tearDown resets the connection
 * state before closing the client, the router and the database.
 */
package de.zalriza.android.fritzapp.telephony.setup

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import app.box.model.Credentials
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import app.validation.DefaultLogger2
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fritzapp.boxconnection.BoxConnectionBannerTest
import de.zalriza.android.fritzapp.boxconnection.BoxConnectionStateFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.OutgoingNumberSelectionFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.SecondFactorCodeFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.SetupErrorDialogFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.TelephonySetupLeadInFragment
import de.zalriza.android.fritzapp.telephony.setup.fragments.TelephonySetupLeadOutFragment
import de.zalriza.efa.api.models.Fingerprint
import de.zalriza.efa.api.models.appregistration.Permission
import app.client.DigestCredentials
import app.core.CoreEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.router.StandInRouter
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * The telephony setup against the stand-in router, with the box connected and its telephony not
 * set up: lead-in, outgoing number, the second factor that the router asks for a new IP phone,
 * lead-out; the router then lists the app as an IP phone and the app holds its SIP credentials,
 * the connection turns to telephony, and the main screen checks the router's call delay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelephonySetupActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var router: StandInRouter
    /**
     * Both are set by connect, which every test must call first, since tearDown uses both.
     */
    private lateinit var client: EfaClient

    /** Starts the stand-in router from a copy of its data, changed by [change], and connects the box. */
    private fun connect(change: (File) -> Unit = {}) {
        // Each test works on its own temporary copy, so change never touches the files under
        // stubs/router/data.
        val dir = Files.createTempDirectory("router").toFile()
        File("stubs/router/data").copyRecursively(dir)
        // change runs before the router starts, so the router reads the altered files from the
        // start.
        change(dir)
        router = StandInRouter(dir).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        // the device's id, which names the app's IP phone at the router
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a3c1e0f9b7d2468")
        // The same fingerprint goes into the box record and into the TrustedFingerprintStore that
        // the client uses as its listener.
        val key = standInPublicKey()
        runBlocking {
            // The box's URL is the router's description on the port that the started router
            // reports.
            BoxDataRepository().createBox(UDN, "Home", "http://127.0.0.1:${router.port}/tr64desc.xml", 1L, key.toString())
            // These APP credentials match the DigestCredentials that the client is given below.
            BoxCredentialsRepository().saveCredentials(UDN, Credentials.CredentialType.APP, "admin", "secret", null)
        }
        val store = TrustedFingerprintStore(key)
        // The client talks TLS to the router's tlsPort with digest authentication.
        client = EfaClient.Builder("127.0.0.1", router.tlsPort).auth(DigestCredentials("admin", "secret")).listener(store).build()
        // the description cache initializes on the client's executor; calls wait until it has
        CoreEngine.defaultExecutor.submit {}.get()
        // !! makes a failed load fail here at once instead of surfacing later as an unclear state.
        val info = JasonBoxInfoLoader.loadJasonBoxInfo("127.0.0.1:${router.port}", 5000, "", DefaultLogger2())!!
        // The state holds the same store and client that the tests later read through.
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxLimited(UDN, store, client, Permission.RW, Permission.RW, true, info)
    }

    @After
    fun tearDown() {
        // The process-wide connection state is reset first, so the next test does not start from a
        // state that holds a closed client.
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxNotConfigured(true)
        client.close()
        router.stop()
        closeRealmDatabase()
    }

    @Test
    fun setupRegistersTheAppAsIpPhoneAfterTheSecondFactor() {
        connect()
        val setup = startSetup()
        val leadOut = registerAsIpPhone(setup)
        // The lead-out shows "**" followed by the internal number, the same "620" that the SIP
        // credentials keep as data.
        assertEquals("**620", leadOut.findViewById<TextView>(R.id.number_text).text.toString())

        // single() fails unless the router lists exactly one IP phone, the one the setup added.
        val phone = client.soapClient.voipClients.single()
        // The number at index 1 of the spinner, chosen in registerAsIpPhone, must be the phone's
        // outgoing number.
        assertEquals("030654321", phone.outgoingNumber)
        val sip = BoxCredentialsRepository().getCredentials(UDN, Credentials.CredentialType.SIP)!!
        // The app's SIP user is the user name the router gave the phone, and the box record keeps
        // the phone's name as its extension name.
        assertEquals(phone.userName, sip.user)
        assertEquals("620", sip.data)
        assertEquals(phone.phoneName, BoxDataRepository().getBoxById(UDN)!!.sipExtensionName)
        assertTrue(BoxDataRepository().getBoxById(UDN)!!.isSipClientConfigured)

        close(setup, leadOut)
        // back on the main screen, the box holds incoming calls for the app a little (call delay)
        mainScreen()
        // 1 is the value stored once the router has taken the call delay, as the router's own
        // state confirms next.
        waitFor("the call delay") { BoxDataRepository().getBoxById(UDN)!!.sipDelayAvailability == 1 }
        assertEquals("1", router.engine.state("DelayedCallNotification"))
    }

    @Test
    fun callDelayThatTheRouterLacksShowsOnTheBanner() {
        // The regex removes the SetDelayedCallNotification action from the copied VoIP service
        // description; DOT_MATCHES_ALL lets .*? span lines, and the lazy match stops at that
        // action's own closing tag.
        connect { dir -> File(dir, "scpd/x_voipSCPD.xml").run { writeText(readText().replace(Regex("<action><name>\\{X}SetDelayedCallNotification</name>.*?</action>", RegexOption.DOT_MATCHES_ALL), "")) } }
        val setup = startSetup()
        close(setup, registerAsIpPhone(setup))

        val main = mainScreen()
        // Without that action the main screen shows a dialog instead of setting the delay.
        waitFor("the call delay dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // While the dialog is up the stored value is 0; the positive button turns it into 2.
        assertEquals(0, BoxDataRepository().getBoxById(UDN)!!.sipDelayAvailability)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the dialog taken note of") { BoxDataRepository().getBoxById(UDN)!!.sipDelayAvailability == 2 }
        // the banner, the next time it is shown
        main.pause().resume()
        // The safe calls keep the wait going while the banner's view or text is not there yet,
        // instead of throwing.
        waitFor("the banner's state") { main.get().findViewById<TextView>(R.id.message_details)?.text?.toString() == app.getString(R.string.app_box_con_sip_delay_not_available) }
    }

    /** Lead-in, the second outgoing number, the second factor; returns the lead-out page. */
    private fun registerAsIpPhone(setup: ActivityController<TelephonySetupActivity>): View {
        waitForPage(setup, TelephonySetupLeadInFragment::class.java).requireView().findViewById<View>(R.id.next_button).performClick()

        val numbers = waitForPage(setup, OutgoingNumberSelectionFragment::class.java).requireView()
        // The spinner turns visible only once the numbers have loaded, so the selection waits for
        // it.
        waitFor("the box's numbers") { numbers.findViewById<Spinner>(R.id.number_spinner).visibility == View.VISIBLE }
        // Index 1 picks the second number, and idle lets the spinner's posted selection handling
        // run before confirm is clicked.
        numbers.findViewById<Spinner>(R.id.number_spinner).setSelection(1)
        idle()
        numbers.findViewById<View>(R.id.confirm_button).performClick()

        // a new IP phone needs the second factor: the page shows the code to dial on a phone of the box
        val code = waitForPage(setup, SecondFactorCodeFragment::class.java).requireView()
        // The router confirms the code by itself here (the cancel test turns auth.confirm off), so
        // the setup goes on to the lead-out without a click.
        assertEquals("1234", code.findViewById<TextView>(R.id.code_view).text.toString())

        return waitForPage(setup, TelephonySetupLeadOutFragment::class.java).requireView()
    }

    private fun close(setup: ActivityController<TelephonySetupActivity>, leadOut: View) {
        leadOut.findViewById<View>(R.id.close_button).performClick()
        // isFinishing turns true once the close button has called finish, which comes before the
        // connection changes.
        waitFor("the setup to close") { setup.get().isFinishing }
        // the connection takes up the box's new telephony, so that calls can be made
        waitFor("the telephony connection") { BoxConnectionManager.boxConnectionState.value is BoxTelephony }
    }

    /** The main screen with its connection banner, the app allowed to use the microphone; the tabs are other jobs. */
    private fun mainScreen(): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        BoxConnectionManager.setFeatureEnabled(true)
        val main = Robolectric.buildActivity(MainActivity::class.java)
        // The factory has to be set before setup() creates the activity, so every fragment added
        // during onCreate is built through it.
        main.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.startsWith("androidx.") || className == BoxConnectionStateFragment::class.java.name) super.instantiate(classLoader, className)
                else BoxConnectionBannerTest.TabFragment()
        }
        return main.setup()
    }

    @Test
    fun cancelledSecondFactorStopsTheBoxsAuthAndAddsNoPhone() {
        // nobody confirms at the box
        connect { dir -> File(dir, "router.properties").run { writeText(readText().replace("auth.confirm=true", "auth.confirm=false")) } }
        val setup = startSetup()
        waitForPage(setup, TelephonySetupLeadInFragment::class.java).requireView().findViewById<View>(R.id.next_button).performClick()
        val numbers = waitForPage(setup, OutgoingNumberSelectionFragment::class.java).requireView()
        waitFor("the box's numbers") { numbers.findViewById<Spinner>(R.id.number_spinner).visibility == View.VISIBLE }
        // Nothing is selected here, so the spinner's default number is confirmed.
        numbers.findViewById<View>(R.id.confirm_button).performClick()

        waitForPage(setup, SecondFactorCodeFragment::class.java).requireView().findViewById<View>(R.id.cancel_button).performClick()

        // the first failure offers the feedback choices
        waitFor("the feedback choices") { setup.get().supportFragmentManager.fragments.any { f -> f.childFragmentManager.fragments.any { it is SetupErrorDialogFragment } || f is SetupErrorDialogFragment } }
        // After the cancel the router's auth must be stopped, and neither the router nor the app
        // may hold an IP phone or SIP credentials.
        assertEquals("stopped", router.engine.state("AuthState"))
        assertEquals(emptyList<Any>(), client.soapClient.voipClients)
        assertNull(BoxCredentialsRepository().getCredentials(UDN, Credentials.CredentialType.SIP))
    }

    /** The setup as the app starts it, from the connection banner. */
    private fun startSetup(): ActivityController<TelephonySetupActivity> {
        // start only records the intent on the shadow app; the activity is built from that same
        // intent, so it gets the extras the app sends.
        TelephonySetupActivity.start(app)
        return Robolectric.buildActivity(TelephonySetupActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    private fun <T : Fragment> waitForPage(setup: ActivityController<TelephonySetupActivity>, page: Class<T>): T {
        var found: Fragment? = null
        waitFor(page.simpleName) {
            // The container is read again every round because pages replace one another; a page
            // counts only once its view exists.
            found = setup.get().supportFragmentManager.findFragmentById(R.id.telephony_setup_container)
            page.isInstance(found) && found!!.view != null
        }
        // found holds the last fragment that the condition read, which is an instance of page once
        // the wait returns.
        return page.cast(found)!!
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Allows 20 s and, unlike TelephonyHarness.waitFor, delivers no service intents: each
        // round only runs the main looper.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun standInPublicKey(): Fingerprint {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream("stubs/router/data/tls.p12").use { keyStore.load(it, "standin".toCharArray()) }
        // The certificate under the keystore's first alias supplies the public key whose SHA-1
        // fingerprint the box record and the client store hold.
        val certificate = keyStore.getCertificate(keyStore.aliases().nextElement()) as X509Certificate
        return Fingerprint(certificate.publicKey, Fingerprint.Type.SHA1)
    }

    companion object {
        const val UDN = "uuid:75802409-bccb-40e7-8e6c-AABBCCDDEEFF"
    }
}
