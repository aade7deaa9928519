/*
 * Holds at most one box connection, chosen by box id, together with a flag telling whether the box
 * has been reached. connectToBox loads the box and its app credentials in a repository transaction
 * on connectionDispatcher, stores a new BoxConnection, and then syncBoxTime connects once and
 * reads the box time, marking the connection as connected on success. isConnected reports that
 * flag for a matching id, and disconnect drops and closes the stored connection. The stored
 * connection is read and written only through a property synchronized on the manager.
 */
package de.zalriza.android.fritzapp.telephony.service

import app.box.model.BoxDevice
import app.box.model.Credentials
import app.client.EfaClient
import de.zalriza.android.core.boxconnection.BoxConnector
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.Fingerprint
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class BoxConnectionManager {
    private class BoxConnection(private val coroutineContext: CoroutineContext, box: BoxDevice, credentials: Credentials) {
        val udn: String
        val connection: BoxConnector
        var connected: Boolean = false

        init {
            // A malformed location throws here; connectToBox catches it and keeps the previous
            // connection.
            val host = URL(box.location).host
            val user = credentials.user
            val password = credentials.password
            val pinnedPublicKeyFingerprint = box.pinnedPublicKeyFingerprint
            // An empty stored fingerprint gives a store without a pinned key; otherwise that
            // fingerprint is pinned.
            val pinningStore = when {
                pinnedPublicKeyFingerprint.isEmpty() -> TrustedFingerprintStore()
                else -> TrustedFingerprintStore(Fingerprint(pinnedPublicKeyFingerprint))
            }

            udn = box.udn
            connection = BoxConnector(host, user, password, pinningStore, null)
        }

        /**
         * Cancels the coroutine context handed in at creation; the connector is not touched.
         */
        fun close() {
            coroutineContext.cancel()
        }

        /**
         * Used to match an EfaClient back to this connection by host.
         */
        val host: String
            get() = connection.ipAddress
    }

    private var activeConnection: BoxConnection? = null

    private fun syncBoxTime() {
        var efaClient: EfaClient? = null
        try {
            // A null client ends the sync without marking the connection as connected.
            efaClient = connection?.connection?.connect() ?: return
            // Skips the sync when the stored connection no longer has the client's host, for
            // example after a later connectToBox replaced it.
            if (efaClient.host != connection?.host) {
                return
            }
            val time = efaClient.boxClient.timeInfo.currentLocalTime

            FileLogger.logDebug(TAG, "current time on box ${efaClient.host}: $time")
            // Checked again because the connection may have been replaced while the time was being
            // read.
            connection?.takeIf { it.host == efaClient.host }?.connected = true
        } finally {
            // release resources asap
            efaClient?.close()
        }
    }

    private var connection: BoxConnection?
        get() = synchronized(this) {
            activeConnection
        }
        set(value) {
            synchronized(this) {
                activeConnection = value
            }
        }

    /**
     * The field is cleared before closing, so isConnected already returns false while close runs.
     */
    fun disconnect() {
        connection?.let {
            connection = null
            it.close()
        }
    }

    fun isConnected(boxId: String) = connection?.takeIf { it.udn == boxId }?.connected ?: false

    suspend fun connectToBox(boxId: String) {
        withContext(connectionDispatcher) {
            if (boxId.isEmpty() || boxId == connection?.udn) return@withContext
            try {
                // A missing box or missing credentials makes error() throw IllegalStateException,
                // which the catch below logs, leaving the stored connection unchanged.
                val newConnection = BoxRepository.runInTransactionSuspending { repo ->
                    val box = repo.settingsDao.getBoxById(boxId)
                        ?: error("Required value was null.")

                    val credentials = repo.appConfig.getCredentials(boxId, Credentials.CredentialType.APP)
                        ?: error("Required value was null.")

                    BoxConnection(coroutineContext, box, credentials)
                }

                connection = newConnection
                // Failures from connecting or reading the time are caught below; the new
                // connection stays stored but is not marked connected.
                syncBoxTime()
            } catch (e: Exception) {
                FileLogger.logWarnWithThrowable(TAG, "Failed to fetch current time on box", e)
            }
        }
    }

    companion object {
        private const val TAG = "Telephony"

        /**
         * Dispatchers.IO, since this work does database and network I/O.
         */
        private var connectionDispatcher: CoroutineDispatcher = Dispatchers.IO
    }
}
