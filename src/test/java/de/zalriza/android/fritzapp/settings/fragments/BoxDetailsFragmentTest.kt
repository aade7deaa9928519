/*
 * Exercises BoxDetailsFragment on a MainActivity connected to a StandInRouter. Each test starts
 * the router, opens Realm and seeds box rows through BoxRepository in a suspending transaction
 * before any screen exists. openDetails installs a FragmentFactory, switches to the settings tab,
 * waits for the box's MultiBoxEntryPreference and runs its configure action, which navigates to
 * the details. await polls while idling the main looper, so coroutine and navigation work can
 * finish. The router field is shared with tearDown, which stops the router and closes Realm after
 * each test.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.test.core.app.ApplicationProvider
import app.client.DigestCredentials
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import app.core.CoreEngine
import app.validation.DefaultLogger2
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.efa.api.models.Fingerprint
import de.zalriza.efa.api.models.appregistration.Permission
import de.zalriza.efa.api.models.telephony.VoipClient
import java.security.KeyPairGenerator
import java.time.Duration
import app.box.model.BoxDevice
import app.box.model.Credentials
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.zalriza.android.adc.preferences.screen.MultiBoxEntryPreference
import de.zalriza.android.adc.preferences.screen.TelbeViaPreference
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.MainActivity
import de.zalriza.android.fritzapp.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.router.StandInRouter
import java.io.File
import java.nio.file.Files

/**
 * Settings tab -> the box's entry -> its details: the stand-in router's name and the box's numbers;
 * removing the box deletes it from the database; numbers that wait for the trust in the router's
 * certificate load once it is trusted.
 * The other tabs are other jobs: they get a plain fragment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoxDetailsFragmentTest {

    /**
     * openDetails's factory returns this empty fragment for every screen outside androidx,
     * settings and boxconnection, so those screens never run their own code.
     */
    class OtherTab : Fragment()

    /**
     * The same id is used for the stored box, the credentials, the connection state and the
     * lookups.
     */
    private val udn = "uuid:box-1"
    /**
     * Nullable, so that tearDown stops whichever router the test started and does nothing if the
     * start threw.
     */
    private var router: StandInRouter? = null

    @After
    fun tearDown() {
        router?.stop()
        closeRealmDatabase()
    }

    /**
     * Checks every 20 ms for up to 15 s, idling the main looper on each round; on timeout, check
     * throws with the awaited name.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun boxEntryShowsTheRoutersDetailsAndRemovingTheBoxDeletesIt() {
        // The router is given a copy in a new temporary directory, while the second test serves
        // stubs/router/data directly.
        val dir = Files.createTempDirectory("router").toFile()
        File("stubs/router/data").copyRecursively(dir)
        router = StandInRouter(dir).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Realm gets the application context before open(), and it is opened before any repository
        // transaction below.
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.createBox(udn, "Home", "http://127.0.0.1:49000/tr64desc.xml", 1L, "")
                // Entries are separated by commas and each has the form number|label; here there
                // are two numbers, and only one of them is also stored as incoming.
                it.settingsDao.updateProperty(udn, BoxDevice::allNumbers, "030123456|Home,030654321|Office")
                it.settingsDao.updateProperty(udn, BoxDevice::incomingNumbers, "030123456|Home")
                // SIP credentials with internal number 620; the details screen shows it as
                // "**620".
                it.appConfig.saveCredentials(udn, Credentials.CredentialType.SIP, "user620", "secret", "620")
            }
        }
        val details = openDetails()
        val activity = details.requireActivity()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Looks up a preference by its string-resource key; !! fails the test at once if the
        // screen lacks it.
        fun pref(key: Int) = details.findPreference<Preference>(activity.getString(key))!!
        val header = pref(R.string.prefKey_box_details_boxinfo) as TelbeViaPreference
        // the name is asked from the router
        await("the router's name") { header.state.stateFlow.value.telbeViaName == "Stand-in Router" }
        assertEquals("**620", pref(R.string.prefKey_settings_telephony_box_internal_number).summary)
        assertEquals(activity.getString(R.string.settings_telephony_box_outgoing_number_summary_all),
            pref(R.string.prefKey_settings_telephony_box_incoming_number).summary)

        // Calls the click handler directly, and the idle then runs the transaction that shows the
        // removal dialog.
        details.onPreferenceClick(pref(R.string.prefKey_box_details_box_delete))
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is tagged with its qualified class name on the details fragment's
        // child manager.
        val dialog = (details.childFragmentManager.findFragmentByTag(RemoveBoxDialogFragment::class.qualifiedName)
            as RemoveBoxDialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The deletion runs asynchronously, so the test polls until getBoxById returns null.
        await("the box removed") { BoxRepository.runInTransaction { it.settingsDao.getBoxById(udn) } == null }
        // a box that was not the connected one: the details close, back to the settings
        await("back on the settings") { host.childFragmentManager.primaryNavigationFragment is SettingsFragment }
    }

    @Test
    fun numbersLoadOnceTheRoutersNewCertificateIsTrusted() {
        // This test serves the stub directory in place, without copying it.
        router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        val context = ApplicationProvider.getApplicationContext<Application>()
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                // The box's address points at the router's TLS port over https, so every load
                // meets the router's certificate.
                it.settingsDao.createBox(udn, "Home", "https://127.0.0.1:${router!!.tlsPort}", 1L, "")
                it.appConfig.saveCredentials(udn, Credentials.CredentialType.SIP, "user620", "secret", "620")
            }
        }
        // the router has the app as its IP phone 620 (set up at the box with its second factor)
        val admin = EfaClient.Builder("127.0.0.1", router!!.tlsPort).auth(DigestCredentials("admin", "secret")).build()
        // get() blocks until an empty task has run on CoreEngine.defaultExecutor, before the admin
        // calls below start.
        CoreEngine.defaultExecutor.submit {}.get()
        // These three calls run in order on the admin client and end with the app registered as a
        // VoIP client.
        admin.authConfig.requestSetConfig()
        admin.authConfig.getAuthState()
        admin.soapClient.addVoipClient("secret1234", VoipClient().setPhoneName("App").setClientId("app"))
        // the connection knows another key than the router's certificate now has
        val store = TrustedFingerprintStore(Fingerprint(KeyPairGenerator.getInstance("RSA").genKeyPair().public, Fingerprint.Type.SHA1))
        // The store is registered as the listener, so this client's certificate checks go through
        // it.
        val client = EfaClient.Builder("127.0.0.1", router!!.tlsPort).auth(DigestCredentials("admin", "secret")).listener(store).build()
        val info = JasonBoxInfoLoader.loadJasonBoxInfo("127.0.0.1:${router!!.port}", 5000, "", DefaultLogger2())!!
        // The app now sees this box as connected, with the mismatched store; the finally block
        // sets BoxNotConfigured again and closes both clients, even after a failure.
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxTelephony(udn, store, client, Permission.RW, Permission.RW, true, info)
        try {
            val details = openDetails()
            // loading the box's numbers asks whether to trust the certificate; trusted once, they load
            fun consent() = details.requireActivity().supportFragmentManager.findFragmentByTag("ssl_certificate_consent") as SslCertificateDialogFragment?
            await("the certificate question") { consent()?.dialog?.isShowing == true }
            // loads that started before the question end first (they see it on display)
            val asked = System.currentTimeMillis() + 1000
            // Each round moves the looper clock on by 100 ms, and the wait lasts at least one real
            // second.
            await("the loads before the question") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.currentTimeMillis() > asked }
            (consent()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            await("the numbers") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                // a load that was still under way (a slow machine) asks once more: the same answer
                (consent()?.dialog as AlertDialog?)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
                // Success once the stored box has numbers; !! requires that the box still exists.
                BoxRepository.runInTransaction { it.settingsDao.getBoxById(udn) }!!.allNumbers.isNotEmpty()
            }
        } finally {
            BoxConnectionManager.boxConnectionStateLiveData.value = BoxNotConfigured(true)
            admin.close()
            client.close()
        }
    }

    /** Settings tab -> the box's entry -> its details, on the main screen. */
    private fun openDetails(): BoxDetailsFragment {
        // The factory is set on the unstarted activity, because setup() below creates the first
        // fragments through it.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // androidx classes such as NavHostFragment, and class names containing ".settings." or
            // ".boxconnection.", are built normally; a class from any other package becomes
            // OtherTab.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.startsWith("androidx.") || className.contains(".settings.") || className.contains(".boxconnection.")) super.instantiate(classLoader, className)
                else OtherTab()
        }
        val activity = controller.setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Selecting the bottom-navigation item switches to the settings tab, and the idle lets
        // that navigation complete.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_settings
        shadowOf(Looper.getMainLooper()).idle()

        // The nav host's primary navigation fragment is its current destination.
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        val category = settings.findPreference<PreferenceCategory>(activity.getString(R.string.box_category))!!
        // singleOrNull returns null both when there is no entry and when there are several, so the
        // wait also requires exactly one.
        fun entry() = (0 until category.preferenceCount).map { category.getPreference(it) }
            .filterIsInstance<MultiBoxEntryPreference>().singleOrNull()
        await("the box entry") { entry() != null }
        // Runs the entry's configure action; !! fails if the entry has none set.
        entry()!!.onConfigure!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails unless the navigation has landed on the details.
        return host.childFragmentManager.primaryNavigationFragment as BoxDetailsFragment
    }
}
