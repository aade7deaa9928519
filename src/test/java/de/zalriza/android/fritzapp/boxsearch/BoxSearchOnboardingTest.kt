package de.zalriza.android.fritzapp.boxsearch

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.contacts.PreferenceStore
import app.client.BoxFinder
import boxsearch.BoxSearchViewModel
import de.zalriza.android.adc.boxsearch.onboarding.OnboardingViewModel
import de.zalriza.android.adc.boxsearch.onboarding.OnboardingViewModel.OnboardingStep
import boxsearch.BoxSearchViewModel.DisplayState
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchErrorFragment
import de.zalriza.android.avm_qr_code_scanner.SCANNED_TEXT_PROPERTY
import de.zalriza.android.avm_qr_code_scanner.parseWifiQrCode
import de.zalriza.android.avm_qr_code_scanner.WifiQrPayload.WifiSecurityType
import de.zalriza.android.boxconnectionstate.connectivitystate.ConnectivityStateMonitor
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObservable
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.core.boxconnection.StandInBox
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.fritzapp.AppTestRunner
import de.zalriza.android.fritzapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.InetAddress
import java.time.Duration

/**
 * The box search as a new user meets it, with the stand-in router: without Wi-Fi, in a guest
 * network, and the setup of a router from its QR code (the text the camera would read is handed
 * through [SCANNED_TEXT_PROPERTY]).
 */
@RunWith(AppTestRunner::class)
class BoxSearchOnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val standIn = StandInBox(app)

    @Before
    fun setUp() {
        standIn.searchHere()
        PreferenceStore(app).edit { it.putBoolean("first_app_start", false) }
        RealmDatabase.open()
    }

    private val started = mutableListOf<ActivityController<BoxSearchActivity>>()

    private fun start() = Robolectric.buildActivity(BoxSearchActivity::class.java).setup().also { started += it }.get()

    @After
    fun tearDown() {
        // the box searches go away, and with them their network observers and searches
        started.forEach { it.pause().stop().destroy() }
        wifi.isWifiEnabled = true
        connectivity.activeNetwork?.let { shadowOf(connectivity).setLinkProperties(it, null) }
        call("propagateCurrentState")
        call("updateRouterType", NetworkState.RouterType.UNKNOWN)
        standIn.closeSearch()
        System.clearProperty(SCANNED_TEXT_PROPERTY)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchWithoutWifiShowsTheNoWifiScreen() {
        wifi.isWifiEnabled = false
        val activity = start()
        await { find(BoxSearchErrorFragment::class.java, activity.supportFragmentManager)?.view?.takeIf { it.isShown } }
        assertEquals(DisplayState.ERROR_NO_WIFI, displayState(activity))
        png(activity.window.decorView, "/tmp/boxsearch-no-wifi.png")
    }

    @Test
    fun inAGuestNetworkWithoutRouterTheSetupEndsOnTheGuestNetworkError() {
        System.setProperty(SCANNED_TEXT_PROPERTY, "WIFI:T:WPA;S:Home;P:wifi-secret;R:secret;A:20002998;;")
        // the start screen's search in the guest network finds no router
        val finder = BoxFinder.getInstance().apply { setConfig(UpnpSearchConfig()); searchServices(*UpnpSearchConfig.getUpnpSearchTargets()) }
        await { if (!finder.isRunning && finder.boxes.isEmpty()) Unit else null }
        val activity = start()
        // the router detector's verdict (its DNS lookups are stood in): a router's guest access
        (observable<ConnectivityStateMonitor>("routerDetector")).stop()
        call("updateRouterType", NetworkState.RouterType.TELBEVIA_GUEST_ACCESS)
        scan(activity)
        saveNetwork(activity)
        // the device stays in the guest network: once the Wi-Fi wait is over, no router was found
        await { if (displayState(activity) == DisplayState.ERROR_LIMITED_NETWORK) Unit else null }
    }

    @Test
    fun wifiQrCodeOffersTheRoutersWifiAndFindsTheRouterThere() {
        standIn.startRouter()
        System.setProperty(SCANNED_TEXT_PROPERTY, "WIFI:T:WPA;S:Home;P:wifi-secret;R:secret;A:20002998;;")
        val activity = start()
        scan(activity)
        saveNetwork(activity)
        joinWifi(activity)
        // in the router's Wi-Fi the search finds it, and the setup shows it connected, with the
        // QR code's password kept for its login
        val onboarding = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        await { onboarding.step.value.takeIf { it == OnboardingStep.WIFI_CONNECTED } }
        val viewModel = ViewModelProvider(activity)[BoxSearchViewModel::class.java]
        assertEquals("127.0.0.1", viewModel.foundBoxes.single().ip)
        assertEquals("secret", viewModel.qrScanner?.telbeViaPassword)
    }

    @Test
    fun theSetupSurvivesTheScreensRecreation() {
        val controller = Robolectric.buildActivity(BoxSearchActivity::class.java).setup().also { started += it }
        await { controller.get().findViewById<View>(R.id.box_search_onboarding_button)?.takeIf { it.isShown } }.performClick()
        await { runCatching { compose.onNodeWithText(app.getString(R.string.start_scan_button)).assertExists() }.getOrNull() }
        // the system recreates the screen (a rotation): the setup is shown again where it was
        controller.recreate()
        await { runCatching { compose.onNodeWithText(app.getString(R.string.start_scan_button)).assertExists() }.getOrNull() }
        assertEquals(DisplayState.INITIAL_SETUP_ONBOARDING, displayState(controller.get()))
    }

    @Test
    fun codeThatIsNoWifiQrCodeLeavesTheScanOpen() {
        System.setProperty(SCANNED_TEXT_PROPERTY, "https://example.org/product")
        val activity = start()
        scan(activity)
        repeat(20) { frame() }
        compose.onNodeWithText(app.getString(R.string.qr_code_scan_title)).assertExists()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun wifiQrCodeFields() {
        val full = parseWifiQrCode("WIFI:S:My\\;Net;T:WPA;P:pa\\:ss;R:box-pw;A:2000;;")!!
        assertEquals(listOf("My;Net", "pa:ss", "box-pw", "2000"), listOf(full.wifiSsid, full.wifiPassword, full.telbeViaPassword, full.articleNumber))
        assertEquals(WifiSecurityType.FullFeature, full.type)
        assertEquals(WifiSecurityType.Legacy, parseWifiQrCode("WIFI:T:WPA;S:Net;P:pw;;")!!.type)
        assertEquals(WifiSecurityType.NoPass, parseWifiQrCode("WIFI:T:nopass;S:Net;;")!!.type)
        // no network, or a secured one without its password, or no Wi-Fi code at all
        assertNull(parseWifiQrCode("WIFI:T:WPA;P:pw;;"))
        assertNull(parseWifiQrCode("WIFI:T:WPA;S:Net;;"))
        assertNull(parseWifiQrCode("https://example.org"))
    }

    /** From the list: "set up a router", then "Scan QR code"; the camera reads the set text. */
    private fun scan(activity: BoxSearchActivity) {
        await { activity.findViewById<View>(R.id.box_search_onboarding_button)?.takeIf { it.isShown } }.performClick()
        await { runCatching { compose.onNodeWithText(app.getString(R.string.start_scan_button)).assertExists() }.getOrNull() }.performClick()
    }

    /** The system's add-network screen: the user saves the QR code's network. */
    private fun saveNetwork(activity: Activity) {
        val request = await { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(Settings.ACTION_WIFI_ADD_NETWORKS, request.intent.action)
        val result = Intent().putIntegerArrayListExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST, arrayListOf(0))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
    }

    /** The device joins the saved Wi-Fi, whose gateway is the router, as the system reports it to the app. */
    private fun joinWifi(activity: Activity) {
        val router = InetAddress.getLoopbackAddress().address.foldIndexed(0) { i, acc, b -> acc or ((b.toInt() and 0xff) shl (8 * i)) }
        shadowOf(activity.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { gateway = router })
        val network = connectivity.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply {
            interfaceName = "wlan0"
            addLinkAddress(LinkAddress(InetAddress.getLoopbackAddress(), 8))
        })
        call("propagateCurrentState")
    }

    // the network monitor lives for the process, with the system services of the app's first start
    private val networkMonitor get() = NetworkChangeObservable.getInstance(app)
    private val wifi get() = observable<WifiManager>("wifiManager")
    private val connectivity get() = observable<ConnectivityManager>("connectivityManager")

    @Suppress("UNCHECKED_CAST")
    private fun <T> observable(field: String) = NetworkChangeObservable::class.java.getDeclaredField(field).apply { isAccessible = true }.get(networkMonitor) as T

    private fun call(method: String, vararg args: Any) {
        NetworkChangeObservable::class.java.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(networkMonitor, *args)
    }

    private fun displayState(activity: BoxSearchActivity) = ViewModelProvider(activity)[BoxSearchViewModel::class.java].displayState

    private fun png(view: View, path: String) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun <T : Fragment> find(type: Class<T>, manager: FragmentManager): T? =
        manager.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(type, it.childFragmentManager) }

    /** The composition's clock and the main looper move on by 50 ms. */
    private fun frame() {
        compose.mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 90_000
        while (true) {
            frame()
            value()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }
}
