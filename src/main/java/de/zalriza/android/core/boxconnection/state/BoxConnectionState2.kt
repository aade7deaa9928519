package de.zalriza.android.core.boxconnection.state

import app.box.model.BoxDevice
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.logger.FileLogger

typealias BoxConnectionState = BoxConnectionState2
typealias IBoxConnectionState = BoxConnectionState2

interface BoxConnectionState2 {

    val boxId: String

    val pinningStore: TrustedFingerprintStore

    /**
     * True for the state the manager starts with, before any box reported its connection.
     */
    val isInitialState: Boolean
        get() = false

    /**
     * A state is connectable once it names a box.
     */
    val isConnectable: Boolean
        get() = boxId.isNotEmpty()

    /**
     * The stored box of this state, if any.
     */
    suspend fun checkState(): BoxDevice? = fetchBox()

    /**
     * Defaults to false; IBoxConnectionStateConnected overrides it to true.
     */
    val isConnected: Boolean
        get() = false

    fun isUnsupported(): Boolean {
        return false
    }

    /**
     * Fetches the associated [BoxDevice] entity for this box, if available.
     *
     * @return the `BoxDevice` object associated with the given `boxId`,
     * or null if no box is found or an exception occurs.
     */
    suspend fun fetchBox(): BoxDevice? {
        return try {
            // An empty boxId returns null without opening a database transaction.
            val boxId = if (boxId.isNotEmpty()) boxId else return null
            BoxRepository.runInTransactionSuspending { context ->
                context.settingsDao.getBoxById(boxId)
            }
        } catch (ex: Exception) {
            // Failures are logged and reported as null, indistinguishable from a box that is not
            // stored.
            FileLogger.error(LOG_CATEGORY_CONNECTION, "", ex)
            null
        }
    }

    companion object {

        private const val LOG_CATEGORY_CONNECTION = "Box-Connectivity"
    }
}
