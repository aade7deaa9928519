package de.zalriza.android.fritzapp.telephony.service

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.logger.FileLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import telecom.toTelUri

/**
 * The app's self-managed phone account at the system's telecom service, the telecom connections
 * of its calls (by connection id), and the causes those connections end with.
 */
object TelecomCallRegistry {
    const val TAG = "Telecom"

    private val connections = ConcurrentHashMap<String, Connection>()

    /** Handed to the system in place of a connection that could not be added. */
    val BUSY_CONNECTION: Connection by lazy { Connection.createFailedConnection(DisconnectCause(DisconnectCause.BUSY)) }

    private fun phoneAccountHandle(context: Context) =
        PhoneAccountHandle(ComponentName(context, TelecomConnectionService::class.java), "telephony")

    private fun telecomManager(context: Context): TelecomManager =
        context.getSystemService(TelecomManager::class.java) ?: throw IllegalStateException("no telecom service")

    /** Registers the self-managed phone account if needed; throws when telecom can't be used. */
    fun checkTelecomApi(context: Context) {
        val telecomManager = telecomManager(context)
        val handle = phoneAccountHandle(context)
        if (telecomManager.getPhoneAccount(handle) == null) {
            telecomManager.registerPhoneAccount(
                PhoneAccount.builder(handle, context.getString(R.string.app_name))
                    .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
                    .build()
            )
        }
    }

    /** Call endpoints (API 34) take over from the audio state events. */
    fun usesCallEndpoints(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    private fun callExtras(connectionId: String, number: String, name: String) = Bundle().apply {
        putString("telecom-connection-id", connectionId)
        putString("telecom-connection-name", name)
        putString("telecom-remote-address", number.toTelUri().toString())
    }

    /** Asks the system for an incoming call connection; returns its id, or null when refused. */
    fun addIncomingConnection(context: Context, number: String, name: String): String? {
        val connectionId = UUID.randomUUID().toString()
        return try {
            checkTelecomApi(context)
            telecomManager(context).addNewIncomingCall(
                phoneAccountHandle(context),
                Bundle().apply { putBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, callExtras(connectionId, number, name)) }
            )
            connectionId
        } catch (e: Exception) {
            FileLogger.error(TAG, "addIncomingConnection failed", e)
            null
        }
    }

    /** Asks the system for an outgoing call connection; returns its id, or null when refused. */
    fun addOutgoingConnection(context: Context, number: String, name: String): String? {
        val connectionId = UUID.randomUUID().toString()
        return try {
            checkTelecomApi(context)
            telecomManager(context).placeCall(
                number.toTelUri(),
                Bundle().apply {
                    putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle(context))
                    putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras(connectionId, number, name))
                }
            )
            connectionId
        } catch (e: Exception) {
            FileLogger.error(TAG, "addOutgoingConnection failed", e)
            null
        }
    }

    /** False for an empty or already known id. */
    fun addConnection(connectionId: String, connection: Connection): Boolean =
        connectionId.isNotEmpty() && connections.putIfAbsent(connectionId, connection) == null

    fun findConnection(connectionId: String?): Connection? =
        connectionId?.takeIf { it.isNotEmpty() }?.let { connections[it] }

    fun removeConnection(connectionId: String?) {
        connectionId?.takeIf { it.isNotEmpty() }?.let { connections.remove(it) }
    }

    fun busy() = DisconnectCause(DisconnectCause.BUSY)
    fun declined() = DisconnectCause(DisconnectCause.REMOTE)
    fun rejected() = DisconnectCause(DisconnectCause.REJECTED)
    fun local() = DisconnectCause(DisconnectCause.LOCAL)
    fun error() = DisconnectCause(DisconnectCause.ERROR)
    fun other() = DisconnectCause(DisconnectCause.OTHER)
}
