/*
 * Puts the app into the state a set-up box leaves behind and starts the StandInRouter that answers
 * for it on this device. store() joins Wi-Fi, opens the database, stores the box with the router's
 * key fingerprint, auto-connect and credentials, and initializes BoxConnectionManager once per
 * process. startRouter and stopRouter manage the router instances, appStart and appToForeground
 * act out the app's events, and awaitState and awaitDetections poll the main looper. A test calls
 * store or searchHere first, then startRouter and the app events, and ends with close or
 * closeSearch. StandInRouterRule starts a router per test and sets a telephony connection state
 * directly.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import app.boxes.BoxDataRepository
import app.client.DefaultFinderConfig
import app.client.DigestCredentials
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import app.core.CoreEngine
import app.impl.DefaultBoxFinder
import app.validation.DefaultLogger2
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.box.model.BoxDevice
import app.box.model.Credentials
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.Fingerprint
import de.zalriza.efa.api.models.appregistration.Permission
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.router.StandInRouter
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * A box stored in the app with its credentials, as after the setup, and the stand-in router that
 * plays it in the Wi-Fi of this device; the tests of the box connection state share it.
 */
class StandInBox(private val context: Context) {

    companion object {
        /** The stand-in router's UDN, which ends with the MAC that its box info names. */
        const val UDN = "uuid:75802409-bccb-40e7-8e6c-AABBCCDDEEFF"

        /** The manager lives for the process, like in the app: it keeps the first context. */
        private var managerContext: Context? = null
    }

    /**
     * Every started router instance, so stopRouter can stop them all.
     */
    private val routers = mutableListOf<StandInRouter>()

    fun store() {
        // Wi-Fi is set on the ConnectivityManager of the context the manager kept, which after the
        // first test is not this instance's context.
        val firstContext = managerContext ?: context
        // Airplane mode is switched off explicitly.
        Settings.Global.putInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        joinWifi(firstContext.getSystemService(ConnectivityManager::class.java))
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                // The fingerprint is read from the router's own key store, so the pinned key
                // matches what the router presents.
                it.settingsDao.createBox(UDN, "Home", "http://127.0.0.1:49000/tr64desc.xml", 1L, standInPublicKeyFingerprint())
                it.settingsDao.updateProperty(UDN, BoxDevice::isAutoConnect, true)
                it.appConfig.saveCredentials(UDN, Credentials.CredentialType.APP, "admin", "secret", null)
            }
        }
        // Later tests reuse the already initialized manager.
        if (managerContext == null) {
            managerContext = context
            // as Application.onCreate does
            BoxConnectionManager.initialize(context)
        }
    }

    fun close() {
        // Stopping the router first lets the pending detections end against an absent router
        // before the database closes under them.
        stopRouter()
        awaitDetections()
        closeRealmDatabase()
    }

    /** The box search finds the router through its known host, this device; nothing answers its M-SEARCH. */
    fun searchHere() {
        System.setProperty(DefaultFinderConfig.KNOWN_HOSTS_PROPERTY, "127.0.0.1")
        System.setProperty(DefaultBoxFinder.SSDP_ADDRESS_SETTING, "127.0.0.1:9")
    }

    /** The end of a box search test: a box that its login left connected is let go again. */
    fun closeSearch() {
        stopRouter()
        // Reset before draining, so any detections the reset causes are drained too.
        BoxConnectionManager.resetToNotConfigured()
        awaitDetections()
        // The finder properties are cleared, so later tests search normally again.
        System.clearProperty(DefaultFinderConfig.KNOWN_HOSTS_PROPERTY)
        System.clearProperty(DefaultBoxFinder.SSDP_ADDRESS_SETTING)
        closeRealmDatabase()
    }

    /**
     * Runs the main looper until the app's connection monitor has had no detection running for a
     * moment. A test's end drops what waits for the main looper, and a detection caught there would
     * hold its box (and, in the Wi-Fi without internet, every other detection) in the tests after it.
     */
    fun awaitDetections() {
        // Reads private fields by reflection; with no monitor set there is nothing to drain.
        val monitor = field(BoxConnectionManager2, "connectionMonitor") ?: return
        val registry = field(monitor, "jobRegistry")!!
        val detections = field(registry, "pendingJobs") as Map<*, *>
        val deadline = System.currentTimeMillis() + 30_000
        var quietSince = System.currentTimeMillis()
        // Ends after 300 ms with no pending job, or at the 30 s deadline without failing; if jobs
        // stay pending until 1000 ms, the loop ends around 1300 ms.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The map is read while holding the registry's lock.
            if (synchronized(registry) { detections.isNotEmpty() }) quietSince = System.currentTimeMillis()
            Thread.sleep(20)
        }
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, and throws
     * NoSuchFieldException for an absent name.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /**
     * Starts the stand-in router from a copy of its data, changed by [change]: its description
     * port and, as a router has it, its web server on the HTTP port that serves the box info.
     */
    fun startRouter(change: (File) -> Unit = {}) {
        // Each start works on a fresh temporary copy, so change edits only this router's data and
        // never the shared stubs.
        val dir = Files.createTempDirectory("router").toFile()
        File("stubs/router/data").copyRecursively(dir)
        change(dir)
        // Two instances serve the same data, one on DEFAULT_PORT and one on port 80; both land in
        // routers, so stopRouter stops both.
        routers += StandInRouter(dir).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        routers += StandInRouter(dir).start(80, 0, 120_000)
    }

    fun stopRouter() {
        routers.forEach { it.stop() }
        // Clearing the list makes a second stop do nothing.
        routers.clear()
    }

    /** What StartActivity does once the database is open: a fresh start without a box assigned. */
    fun appStart() {
        BoxConnectionManager.resetToNotConfigured()
        // Idling lets what the reset posted run before ConnectionFinalizer runs, blocking until it
        // ends.
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { ConnectionFinalizer(true).run() }
    }

    /** The app comes to the foreground again, which refreshes the observed boxes. */
    fun appToForeground() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Dropping to CREATED first makes the move to STARTED dispatch a fresh ON_START even when
        // the process was already started.
        lifecycle.currentState = Lifecycle.State.CREATED
        lifecycle.currentState = Lifecycle.State.STARTED
    }

    fun awaitState(condition: (BoxConnectionState2) -> Boolean): BoxConnectionState2 {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = BoxConnectionManager.boxConnectionState.value
            // A null state never satisfies the condition; polling goes on.
            if (state != null && condition(state)) return state
            if (System.currentTimeMillis() > deadline) throw AssertionError("state stayed $state")
            Thread.sleep(20)
        }
    }

    /** The device is in a Wi-Fi network with internet access, as the system reports it. */
    private fun joinWifi(connectivityManager: ConnectivityManager) {
        val shadow = shadowOf(connectivityManager)
        // A connected Wi-Fi network info, set below as the active one.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        // Reuses the network that already has Wi-Fi transport; first throws NoSuchElementException
        // if there is none.
        val network = connectivityManager.allNetworks.first { connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // INTERNET and VALIDATED mark the network as one with working internet access.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadow.setNetworkCapabilities(network, capabilities)
        shadow.addNetwork(network, wifi)
        shadow.setActiveNetworkInfo(wifi)
    }

    private fun standInPublicKeyFingerprint(): String {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream("stubs/router/data/tls.p12").use { keyStore.load(it, "standin".toCharArray()) }
        // The certificate under the store's first alias; its public key's SHA-1 fingerprint is
        // formatted as Fingerprint does for a pinned key.
        val certificate = keyStore.getCertificate(keyStore.aliases().nextElement()) as X509Certificate
        return Fingerprint(certificate.publicKey, Fingerprint.Type.SHA1).toString()
    }
}

/**
 * The stand-in router from its own data, for each test (a JUnit rule; under Robolectric it starts
 * inside the sandbox, so that its TLS runs on the sandbox's security provider).
 */
class StandInRouterRule : ExternalResource() {
    /**
     * Set in before, so reading it outside a running test throws
     * UninitializedPropertyAccessException.
     */
    lateinit var router: StandInRouter

    override fun before() {
        // This rule serves the shared data directory directly, without a copy.
        router = StandInRouter(File("stubs/router/data")).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
    }

    override fun after() = router.stop()

    /**
     * A box stored in the app and connected to the router with the app's login, as the screens
     * see it once the connection stands; returns its client.
     */
    fun connectBox(context: Context): EfaClient {
        RealmDatabase.setApplicationContext(context)
        RealmDatabase.open()
        // The stored box's URL points at the router's TLS port.
        runBlocking { BoxDataRepository().createBox("uuid:box", "Home", "https://127.0.0.1:${router.tlsPort}", 1L, "") }
        val client = EfaClient.Builder("127.0.0.1", router.tlsPort).apply { auth(DigestCredentials("admin", "secret")) }.build()
        // Blocks until an empty task has run on CoreEngine.defaultExecutor.
        CoreEngine.defaultExecutor.submit {}.get()
        // The state is set straight on the LiveData, with read-write rights and box info loaded
        // from the router's plain port; the !! fails the test if loading returned null.
        BoxConnectionManager.boxConnectionStateLiveData.value = BoxTelephony(
            "uuid:box", TrustedFingerprintStore(), client, Permission.RW, Permission.RW, true,
            JasonBoxInfoLoader.loadJasonBoxInfo("127.0.0.1:${router.port}", 5000, "", DefaultLogger2())!!
        )
        return client
    }
}
