/*
 * Decides whether to ask the user to accept a SIP call delay for a box, and records the result in
 * the box settings. startSetup reads the stored availability flag: -1 queries the box on a
 * background coroutine, 0 shows the dialog at once, and other values end the flow. A synchronized
 * running flag allows only one check or dialog at a time. A no-dialog outcome, a failure, the
 * positive button and cancel each reset that flag through clearRunning.
 */
package de.zalriza.android.fritzapp.telephony.setup

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks.Companion.toCallbacks
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import app.box.model.BoxDevice
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.CallMessages
import kotlin.coroutines.CoroutineContext

object SipDelayCoordinator : CoroutineScope {

    /**
     * SupervisorJob keeps one failed check from cancelling later launches; the handler logs
     * exceptions rethrown from launchSipDelayCheck.
     */
    private val job = SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
        FileLogger.logError("TelephonySetup", "Coroutine exception", throwable)
    }
    override val coroutineContext: CoroutineContext = Dispatchers.IO + job


    /**
     * Set while a check or dialog is in progress; read and written only inside the two
     * synchronized helpers below.
     */
    private var sipDelayRunning = false


    /**
     * Test-and-set: the first caller gets true and marks the flow running; later callers get false
     * until clearRunning.
     */
    @Synchronized
    private fun tryStart(): Boolean {
        val canStart = !sipDelayRunning
        if (canStart) sipDelayRunning = true
        return canStart
    }

    @Synchronized
    private fun clearRunning() {
        sipDelayRunning = false
    }

    fun startSetup(activity: FragmentActivity, boxData: BoxDevice) {
        // 0) Nur wenn SIP konfiguriert ist
        if (!boxData.isSipClientConfigured) return

        // 1) Sicherstellen, dass wir nicht mehrfach parallel prüfen
        if (!tryStart()) return // Setup bereits in Arbeit

        // -1 starts the box query. 0, stored when the query found no delay, shows the dialog
        // directly. 1 (delay found) and 2 (user confirmed) just release the flag.
        when (boxData.sipDelayAvailability) {
            -1 -> launchSipDelayCheck(activity, boxData.udn)
            0  -> {
                // << HIER den Dialog direkt anzeigen >>
                showDialog(activity, boxData.udn)
            }
            else -> {
                // Kein Dialog nötig (Funktion vorhanden oder schon akzeptiert)
                clearRunning()
            }
        }
    }

    private fun launchSipDelayCheck(activity: FragmentActivity, boxId: String) {
        launch {
            FileLogger.logInfo("TelephonySetup", "SIP call delay not set")
            try {
                val helper = TelephonySetupProvider(activity).apply { saveSetup() }

                // Fetches the client list under the connection's SSL handling, with the activity
                // supplying certificate consent callbacks.
                val clients = BoxConnectionManager.runWithParentSslHandling(
                    activity.toCallbacks(),
                    BoxDataType.SIP_CALL_DELAY
                ) { helper.clients }

                // A null list, or no client whose parsed clientId equals numberModel, throws and
                // ends in the catch below.
                val client = clients?.find { helper.numberModel == ClientId.parse(it.clientId) }
                    ?: throw IllegalStateException("Got no VOIP client with id '${helper.numberModel}' from Box")

                val hasDelay = helper.isClientBlacklisted(client)

                // In DB persistieren (Flag-Update)
                BoxRepository.runInTransactionSuspending {
                    // Stores 1 for a blacklisted client and 0 otherwise, so the next startSetup
                    // skips the box query.
                    it.settingsDao.updateProperty(boxId, BoxDevice::sipDelayAvailability, if (hasDelay) 1 else 0)
                }

                // UI-Thread für Dialog
                withContext(Dispatchers.Main) {
                    // The dialog is shown on the main thread; the running flag stays set until the
                    // user answers.
                    if (!hasDelay) showDialog(activity, boxId)
                    else clearRunning()     // Feature bereits vorhanden ⇒ kein Dialog
                }
            } catch (e: Exception) {
                // Releasing the flag before the rethrow lets a later startSetup try again; the
                // scope's handler then logs the exception.
                clearRunning()
                throw e
            }
        }
    }

    private fun showDialog(context: Context, boxId: String) {
        buildAndShowDialog(context, boxId)
    }

    private fun buildAndShowDialog(context: Context, boxId: String) {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(CallMessages.sipDelayDialogText))
            builder.setTitle(context.getString(CallMessages.sipDelayDialogHeading))

            // Only the positive button stores a decision. Cancelling leaves the stored
            // availability at 0, so the dialog comes back on the next startSetup.
            builder.setPositiveButton(CallMessages.sipDelayDialogButton) { _, _ ->
                onPositiveClicked(boxId)
            }

            builder.setOnCancelListener {
                onNegativeClicked()
            }

            builder.show()
        } catch (e: Exception) {
            // A failure to build or show the dialog releases the flag, so the flow is not left
            // blocked.
            clearRunning()
        }
    }

    private fun onPositiveClicked(boxId: String) {
        clearRunning()
        BoxRepository.runInTransaction {
            it.settingsDao.updateProperty(
                boxId,
                BoxDevice::sipDelayAvailability,
                2
            )
        }
    }

    private fun onNegativeClicked() {
        clearRunning()
    }
}
