package de.zalriza.android.cloudmessage

import android.app.Application
import android.app.IntentService
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.acm.AcmSetup
import app.box.model.BoxDevice
import app.box.model.Credentials
import avm.relay.RelayClient
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import androidx.startup.InitializationProvider
import de.zalriza.android.acm.services.ArsAppRegisterService
import de.zalriza.android.acm.services.MessagingService
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.ConnectionFinalizer
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.Fingerprint
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import standin.relay.StandInRelay
import standin.router.StandInRouter
import startup.AppStartupInitializer
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * Push registration (J19) as the app runs it when a box connects: the configure worker, the
 * registration at the stand-in relay, the relay's answer as a push message, the activation, the
 * receiver set on the stand-in router; then a new push token that reaches the relay.
 * The push service's part (the token, the delivery of push messages) is the test's own.
 */
@RunWith(RobolectricTestRunner::class)
// its own sandbox: the process-wide managers (box connection, WorkManager, Firebase) start here
@Config(application = Application::class, instrumentedPackages = ["acmapi"])
class PushRegistrationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val routers = mutableListOf<StandInRouter>()
    private lateinit var relay: StandInRelay
    private lateinit var messaging: MessagingService
    private val pushTokens = mutableListOf<String>()
    // Firebase's crash reporter replaces the JVM's handler of uncaught exceptions (and would end the JVM)
    private val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        joinWifi(app.getSystemService(ConnectivityManager::class.java))
        val dir = Files.createTempDirectory("router").toFile()
        File("stubs/router/data").copyRecursively(dir)
        routers += StandInRouter(dir).start(StandInRouter.DEFAULT_PORT, 0, 120_000)
        routers += StandInRouter(dir).start(80, 0, 120_000)
        relay = StandInRelay(File("stubs/relay/data")).start(0)
        System.setProperty(RelayClient.BASE_URL_PROPERTY, relay.baseUrl)
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.createBox(UDN, "Home", "http://127.0.0.1:49000/tr64desc.xml", 1L, standInPublicKeyFingerprint())
                it.settingsDao.updateProperty(UDN, BoxDevice::isAutoConnect, true)
                it.appConfig.saveCredentials(UDN, Credentials.CredentialType.APP, "admin", "secret", "app-1")
            }
        }
        // as the system has it: the app's process is named after its package (WorkManager runs work in that one only)
        app.applicationInfo.processName = app.packageName
        // the push service has a token before Firebase starts (else Firebase starts fetching one)
        handTokenToApp("token-1")
        // the providers that the system starts before the application
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        messaging = Robolectric.buildService(MessagingService::class.java).create().get()
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        routers.forEach { it.stop() }
        relay.stop()
        System.clearProperty(RelayClient.BASE_URL_PROPERTY)
        RealmDatabase.getDatabase()?.close()
        RealmDatabase::class.java.getDeclaredField("database").apply { isAccessible = true }.set(RealmDatabase, null)
    }

    @Test
    fun connectedBoxRegistersForPushMessagesAndANewTokenReachesTheRelay() {
        // as Application.onCreate does
        BoxConnectionManager.initialize(app)
        CloudMessageManager.registerFcm(app)
        AppStartupInitializer.initialize(app)
        // as StartActivity does once the database is open
        BoxConnectionManager.resetToNotConfigured()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { ConnectionFinalizer(true).run() }
        await("box connected") { BoxConnectionManager.boxConnectionState.value?.isConnected == true }

        // as Application does when a box connects that is not registered yet
        assertFalse(CloudMessageManager.isUdnRegistered(app, UDN))
        CloudMessageManager.scheduleConfigure(app, UDN)

        await("registration") { CloudMessageManager.isUdnRegistered(app, UDN) && !AcmSetup.initializing.get() }
        val address = ArsAppRegisterService.loadRelayResponse(app)!!.appAvmAddress!!
        assertTrue(relay.account(address).active)
        val secrets = BoxRepository.runInTransaction { it.accountDao.getConfigById(UDN) }!!
        assertTrue(secrets.boxSenderId.isNotEmpty() && secrets.encryptionSecret.isNotEmpty())

        handTokenToApp("token-2")
        messaging.onNewToken("token-2")
        await("token at the relay") { relay.account(address).pushToken == "token-2" }
    }

    /** The push service has a token for the app (Firebase keeps it in its store). */
    private fun handTokenToApp(token: String) {
        val storeClass = Class.forName("com.google.firebase.messaging.Store")
        val store = storeClass.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(app)
        @Suppress("DEPRECATION")
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        storeClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(store, "", app.getString(de.zalriza.android.fritzapp.R.string.gcm_defaultSenderId), token, versionCode)
        pushTokens += token
    }

    /** Runs the services that the app started (as the system would) and delivers the relay's push messages. */
    @Suppress("UNCHECKED_CAST")
    private fun pump() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val serviceClass = Class.forName(intent.component!!.className)
            if (IntentService::class.java.isAssignableFrom(serviceClass)) {
                Robolectric.buildService(serviceClass as Class<IntentService>, intent).create().startCommand(0, 1)
            }
        }
        for (token in pushTokens) {
            for (data in relay.takePushMessages(token)) {
                messaging.onMessageReceived(RemoteMessage(Bundle().apply {
                    data.forEach { (key, value) -> putString(key, value) }
                    putString("google.delivered_priority", "high")
                }))
            }
        }
    }

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            pump()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The device is in a Wi-Fi network with internet access, as the system reports it. */
    private fun joinWifi(connectivityManager: ConnectivityManager) {
        val shadow = shadowOf(connectivityManager)
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        val network = connectivityManager.allNetworks.first { connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadow.setNetworkCapabilities(network, capabilities)
        shadow.addNetwork(network, wifi)
        shadow.setActiveNetworkInfo(wifi)
    }

    private fun standInPublicKeyFingerprint(): String {
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream("stubs/router/data/tls.p12").use { keyStore.load(it, "standin".toCharArray()) }
        val certificate = keyStore.getCertificate(keyStore.aliases().nextElement()) as X509Certificate
        return Fingerprint(certificate.publicKey, Fingerprint.Type.SHA1).toString()
    }

    private companion object {
        const val UDN = "uuid:75802409-bccb-40e7-8e6c-AABBCCDDEEFF"
    }
}
