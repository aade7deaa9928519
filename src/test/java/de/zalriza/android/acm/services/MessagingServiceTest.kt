/*
 * Feeds RemoteMessage bundles built with StandInRelay.seal into MessagingService.onMessageReceived
 * and checks their effects. A call message starts TelephonyService for the sending box; a message
 * sealed with another secret starts nothing and posts exactly one error notification; a migration
 * message moves the box, its sender id and its app credentials to the new id. setUp has to run its
 * steps in order: permissions and telecom call mode, the androidx startup provider, the database
 * with one box and its credentials, FCM registration and the box's receiver config, and only then
 * the service. tearDown closes the database, which the next setUp opens again.
 */
package de.zalriza.android.acm.services

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.telecom.TelecomManager
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.acm.AcmSetup
import app.acm2.ConfigEntry
import app.box.model.Credentials
import de.zalriza.android.cloudmessage.CloudMessageManager
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.telephony.service.TelephonyService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTelecomManager
import standin.relay.StandInRelay

/**
 * Push messages (J20) as the push service hands them to the app: found box, decrypted with its
 * secret, dispatched to the incoming call and box migration handlers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessagingServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var messaging: MessagingService

    @Before
    fun setUp() {
        // The incoming-call path needs audio and self-managed call permissions, and ALLOW_ALL
        // makes the shadow telecom manager accept its call requests.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_OWN_CALLS)
        shadowOf(app.getSystemService(TelecomManager::class.java))
            .setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL)
        // the startup provider that the system starts before the application, in the app's process
        app.applicationInfo.processName = app.packageName
        // The authority is the package name plus ".androidx-startup", the one
        // InitializationProvider is declared under.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        runBlocking {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.createBox(UDN, "Home", "http://127.0.0.1:49000/tr64desc.xml", 1L, "")
                // The credential data "app-1" is what the migration test expects to find again
                // under NEW_UDN.
                it.appConfig.saveCredentials(UDN, Credentials.CredentialType.APP, "admin", "secret", "app-1")
            }
        }
        // as Application.onCreate does; the box's receiver config as the push setup saved it
        CloudMessageManager.registerFcm(app)
        // The box's secret and sender id under UDN; every message names SENDER in the "s" field of
        // its aad, and the migration message a sender that shares its last ten characters.
        AcmSetup.callbacks.saveConfig(UDN, ConfigEntry(SECRET, SENDER))
        messaging = Robolectric.buildService(MessagingService::class.java).create().get()
    }

    @After
    fun tearDown() {
        closeRealmDatabase()
    }

    /**
     * Copies the map into the bundle extras that RemoteMessage reads as its data, marks high
     * delivered priority, and idles the main looper so work the service posts there has run before
     * the assertions.
     */
    private fun deliver(data: Map<String, String>) {
        messaging.onMessageReceived(RemoteMessage(Bundle().apply {
            data.forEach { (key, value) -> putString(key, value) }
            putString("google.delivered_priority", "high")
        }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * For example aad(SENDER, 47) gives {"v":"1","s":"0a1b2c3d4e5f60718293","e":47}; the tests
     * send event 47 for a call and 850 for a box migration.
     */
    private fun aad(sender: String, event: Int) = "{\"v\":\"1\",\"s\":\"$sender\",\"e\":$event}"

    @Test
    fun incomingCallStartsTheTelephonyServiceForTheSendingBox() {
        deliver(StandInRelay.seal(SECRET, aad(SENDER, 47), "{\"timestamp\":\"2026-12-14T12:00:00Z\",\"content\":{}}"))

        // nextStartedService takes the first service start recorded since setUp, so this is the
        // one the message caused.
        val intent = shadowOf(app).nextStartedService
        assertEquals(TelephonyService::class.java.name, intent?.component?.className)
        assertEquals("action_wait_for_incoming_call", intent!!.action)
        assertEquals(UDN, intent.getStringExtra("extra_udn"))
    }

    @Test
    fun messageOfAnotherKeyIsDroppedWithANotification() {
        // Same sender and event as the call test, but a secret that differs from the saved config,
        // so decryption fails.
        deliver(StandInRelay.seal("another secret", aad(SENDER, 47), "{\"timestamp\":\"2026-12-14T12:00:00Z\",\"content\":{}}"))

        assertNull(shadowOf(app).nextStartedService)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification, and its text is the error message string.
        assertEquals(listOf(app.getString(acm.R.string.error_message_message)),
            notifications.map { it.extras.getString("android.text") })
    }

    @Test
    fun boxMigrationMovesTheBoxToItsNewIdAndSender() {
        // the migrated box sends under a new sender id that keeps the last ten characters
        val newSender = "ffff" + SENDER.takeLast(10)
        deliver(StandInRelay.seal(SECRET, aad(newSender, 850),
            "{\"timestamp\":\"2026-12-14T12:00:00Z\",\"content\":{\"oldBoxId\":\"$UDN\",\"newBoxId\":\"$NEW_UDN\",\"migrationInfo\":\"7690\"}}"))

        // The old id is gone, the new id exists, and both the sender id and the credentials have
        // moved with it.
        BoxRepository.runInTransaction {
            assertNull(it.settingsDao.getBoxById(UDN))
            assertNotNull(it.settingsDao.getBoxById(NEW_UDN))
            assertEquals(newSender, it.accountDao.getConfigById(NEW_UDN)?.boxSenderId)
            assertEquals("app-1", it.appConfig.getCredentials(NEW_UDN, Credentials.CredentialType.APP)?.data)
        }
    }

    private companion object {
        const val UDN = "uuid:box-1"
        const val NEW_UDN = "uuid:box-2"
        const val SECRET = "0123456789abcdef0123456789abcdef"
        const val SENDER = "0a1b2c3d4e5f60718293"
    }
}
