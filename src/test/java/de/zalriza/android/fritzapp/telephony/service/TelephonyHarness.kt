/*
 * Sets up and drives TelephonyService for Robolectric tests. setUp grants the audio and own-calls
 * permissions, makes the shadow TelecomManager allow every call request, opens Realm, and stores a
 * box with SIP credentials; tearDown destroys the service and closes the database. Robolectric
 * only records the intents passed to startService, so deliverServiceIntents replays each one to a
 * ServiceController, creating the service when none is live. waitFor ties the parts together: it
 * calls step, delivers intents and checks a condition until a 5 s deadline.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import app.box.model.Credentials
import app.boxes.BoxCredentialsRepository
import app.boxes.BoxDataRepository
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.closeRealmDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowTelecomManager

/**
 * What the telephony tests share: a box with SIP credentials, the telecom service letting calls
 * through, and TelephonyService started from the intents the app sends it, as the system would.
 * [step] runs the main looper once per wait.
 */
class TelephonyHarness(private val step: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }) {
    val app: Application = ApplicationProvider.getApplicationContext()
    // Null until the first intent for TelephonyService is delivered; only this class replaces it.
    var service: ServiceController<TelephonyService>? = null
        private set
    // Counts start ids across every service instance, so each startCommand gets a new, higher id,
    // e.g. 1, 2, 3, even after a restart.
    private var startId = 0

    val callInfo: ActiveCallInfo
        get() = service?.get()?.callInfo ?: ActiveCallInfo()

    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_OWN_CALLS)
        // ALLOW_ALL makes the shadow TelecomManager accept every call request instead of rejecting
        // it.
        shadowOf(app.getSystemService(TelecomManager::class.java))
            .setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL)
        RealmDatabase.setApplicationContext(app)
        RealmDatabase.open()
        runBlocking {
            BoxDataRepository().createBox(BOX, "Home", "http://127.0.0.1:49000", 1L, "")
            // The credentials are saved under BOX, which ties them to the box created just before.
            BoxCredentialsRepository().saveCredentials(BOX, Credentials.CredentialType.SIP, "620", "secret", "620")
        }
    }

    fun tearDown() {
        // destroy runs before the database closes, so the service's onDestroy still finds Realm
        // open.
        service?.destroy()
        closeRealmDatabase()
    }

    /**
     * Hands the service the intents that the app started for it, as the system would: a service
     * that stopped itself is destroyed, and the next intent creates a new one.
     */
    fun deliverServiceIntents() {
        while (true) {
            // nextStartedService removes and returns the oldest recorded intent, or null when none
            // is left, which ends the loop.
            val intent: Intent = shadowOf(app).nextStartedService ?: return
            // Intents for other services are taken off the queue and dropped.
            if (intent.component?.className != TelephonyService::class.java.name) continue
            // Robolectric keeps a service that called stopSelf until it is destroyed, so it is
            // destroyed here and the next intent builds a new instance, as a real restart would.
            if (service?.let { shadowOf(it.get()).isStoppedBySelf } == true) {
                service?.destroy()
                service = null
            }
            // A new controller is built with the intent and taken through onCreate before its
            // first start command.
            val controller = service ?: Robolectric.buildService(TelephonyService::class.java, intent).create().also { service = it }
            // withIntent sets the intent that onStartCommand sees; the flags are 0 and the start
            // id goes up by one on every delivery.
            controller.withIntent(intent).startCommand(0, ++startId)
        }
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            // Each round runs the looper first and then delivers intents, so an intent sent from a
            // looper task is handled before the condition is checked in the same round.
            step()
            deliverServiceIntents()
            if (condition()) return
            // The deadline is checked only after the condition fails, so a condition met late
            // still passes; after 5 s, check throws IllegalStateException naming what was awaited.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    companion object {
        const val BOX = "uuid:box-1"
    }
}
