/*
 * Handles a box-migration push. It makes sure the Realm database is open and detaches the current
 * box if it is the one being migrated. It then moves stored data from the old box id to the new
 * one in a transaction and records the outcome with EventThrottle. Cleanup is posted to the main
 * thread and launched in the background through BoxConnectionManager.
 */
package de.zalriza.android.cloudmessage.handler

import app.analytics.EventThrottle
import android.content.Context
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.core.boxconnection.state.BoxSetup
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import payload.MessageAdapter
import payload.MessageContent
import payload.MessageData
import app.core.MainThreadExecutor

internal class BoxMigrationHandler(private val boxSenderId: String) : CloudMessageHandler<MessageContent>() {

    private val messageAdapter = MessageAdapter(MessageContent::class.java)

    /**
     * Opens the database only if it is not configured yet; it returns false when opening throws,
     * and handle then drops the message.
     */
    private fun ensureDatabase(): Boolean {
        if (!RealmDatabase.isConfigured()) {
            try {
                FileLogger.logDebug("FCM", "configure Database now")
                RealmDatabase.open()
            } catch (exception: CorruptDatabaseException) {
                FileLogger.logErrorWithThrowable("FCM", "Unable to configure Database!", exception)
                EventThrottle.trackEvent("database_not_readable")
                return false
            } catch (exception: Exception) {
                FileLogger.logErrorWithThrowable("FCM", "Unable to configure Database!", exception)
                return false
            }
        }
        return true
    }

    /**
     * prepareData always runs. The new box is assigned only when handle detached the old one, and
     * a failed assignment falls back to the not-configured cleanup.
     */
    private fun launchCleanup(unassigned: Boolean, messageContent: MessageContent) {
        BoxConnectionManager.launchInBackground {
            BoxConnectionManager.prepareData()

            if (!unassigned) {
                return@launchInBackground
            }

            val result = BoxConnectionManager.assignBox(messageContent.newBoxId, false)
            if (!result) {
                BoxConnectionManager.cleanUpNotConfigured()
            }
        }
    }

    override fun handle(data: MessageData<MessageContent>, udn: String, isPriorityHigh: Boolean, context: Context?) {
        FileLogger.logInfoWithTag("FCM", data.toString())

        val messageContent = data.content ?: return // we need a content here

        if (!ensureDatabase()) {
            return
        }

        val boxConnectionState = BoxConnectionManager.boxConnectionState.value
        // True only when a box is past setup and its id equals oldBoxId. For example, a state on
        // box A with a migration from A to B gives true, and a state on box C gives false.
        val unassigned = boxConnectionState != null
                && boxConnectionState !is BoxNotConfigured
                && boxConnectionState !is BoxSetup
                && boxConnectionState.boxId == messageContent.oldBoxId

        if (unassigned) {
            // Runs before migrateBox, so the old box leaves the connection state before its data
            // is moved.
            BoxConnectionManager.resetToNotConfigured()
        }

        // Any exception from the migration is logged and only sets the tracked result to failed;
        // the cleanup below still runs.
        val result = try {
            FileLogger.logDebug("FCM", "migration from ${messageContent.oldBoxId} to ${messageContent.newBoxId}")

            BoxRepository.runInTransaction {
                it.migrateBox(messageContent.oldBoxId, messageContent.newBoxId, boxSenderId, messageContent.migrationInfo)
            }

            FileLogger.logDebug("FCM", "succeeded migrating box ${messageContent.oldBoxId}")

            "success"
        } catch (exception: Exception) {
            FileLogger.logErrorWithThrowable("FCM", "failed migrating box ${messageContent.oldBoxId}", exception)

            "failed"
        }
        EventThrottle.trackEvent("box_migration", Pair("trigger", "push"), Pair("result", result))

        MainThreadExecutor.post {
            launchCleanup(unassigned, messageContent)
        }
    }

    override fun getPayloadType(): MessageAdapter<MessageContent> {
        return messageAdapter
    }
}
