/*
 * Bridges Android Telecom to TelephonyService for self-managed calls by turning each framework
 * callback into an intent built by sendToTelephonyService. On connection creation, a
 * TelecomConnection is built from the request and registered in TelecomCallRegistry under the
 * request's id. If registration fails, the registry's shared BUSY_CONNECTION is returned instead
 * and the failure is reported. Per-call events such as answer, reject, hold, mute and audio route
 * changes are relayed by the inner connection with its id, an optional boolean and optional
 * parcelables as extras. TelecomCallRegistry.usesCallEndpoints() decides which route callbacks are
 * relayed: the endpoint and mute callbacks when true, the deprecated audio-state callback when
 * false.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import de.zalriza.android.fundamentals.logger.FileLogger
import telecom.getConnectionId
import telecom.getDisplayName
import telecom.getRemoteAddress

class TelecomConnectionService : ConnectionService() {

    override fun onConnectionServiceFocusGained() {
        super.onConnectionServiceFocusGained()
        FileLogger.info(TAG, "onConnectionServiceFocusGained: notify TelephonyService")
        // Focus events concern no single call, so itemId keeps its empty default and no connection
        // id extra is added.
        sendToTelephonyService("action_telecom_connection_focus_gained")
    }

    override fun onConnectionServiceFocusLost() {
        super.onConnectionServiceFocusLost()
        FileLogger.info(TAG, "onConnectionServiceFocusLost: notify TelephonyService")
        sendToTelephonyService("action_telecom_connection_focus_lost")
    }

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        // The connection id is read from the request inside TelecomConnection's initializer, so it
        // is already set when the registry is asked to store it.
        val newConnection = TelecomConnection(request)
        // Telecom receives the new connection only when addConnection returns true;
        // TelephonyService is told either way, with the same id.
        return when (TelecomCallRegistry.addConnection(newConnection.getConnectionId(), newConnection)) {
            true -> {
                FileLogger.info(TAG, "onCreateIncomingConnection: notify TelephonyService")
                sendToTelephonyService("action_telecom_connection_in_ok", newConnection.getConnectionId())
                newConnection
            }

            false -> {
                FileLogger.info(TAG, "onCreateIncomingConnection: failed to add connection")
                sendToTelephonyService("action_telecom_connection_in_failed", newConnection.getConnectionId())
                // The new connection is discarded and the registry's shared BUSY_CONNECTION goes
                // back to Telecom in its place.
                TelecomCallRegistry.BUSY_CONNECTION
            }
        }
    }

    override fun onCreateIncomingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        request?.let {
            // Nothing is sent or removed when the request is null or its id is empty; otherwise
            // TelephonyService is notified first and the id is then removed from the registry.
            it.getConnectionId().takeIf(String::isNotEmpty)?.let { connectionId ->
                FileLogger.info(TAG, "onCreateIncomingConnectionFailed: notify TelephonyService")
                sendToTelephonyService("action_telecom_connection_in_failed", connectionId)
                TelecomCallRegistry.removeConnection(connectionId)
            }
        }
    }

    override fun onCreateOutgoingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection {
        val newConnection = TelecomConnection(request)
        // Same registration rule as the incoming path, reported with the out_ok and out_failed
        // actions.
        return when (TelecomCallRegistry.addConnection(newConnection.getConnectionId(), newConnection)) {
            true -> {
                FileLogger.info(TAG, "onCreateOutgoingConnection: notify TelephonyService")
                sendToTelephonyService("action_telecom_connection_out_ok", newConnection.getConnectionId())
                newConnection
            }

            false -> {
                FileLogger.info(TAG, "onCreateOutgoingConnection: failed to add connection")
                sendToTelephonyService("action_telecom_connection_out_failed", newConnection.getConnectionId())
                TelecomCallRegistry.BUSY_CONNECTION
            }
        }
    }

    override fun onCreateOutgoingConnectionFailed(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ) {
        request?.let {
            it.getConnectionId().takeIf(String::isNotEmpty)?.let { connectionId ->
                FileLogger.info(TAG, "onCreateOutgoingConnectionFailed: notify TelephonyService")
                sendToTelephonyService("action_telecom_connection_out_failed", connectionId)
                TelecomCallRegistry.removeConnection(connectionId)
            }
        }
    }

    /**
     * Adds each extra only when it carries data: the id when non-empty, the parcelables as one
     * array when at least one is given, and the boolean when non-null. For example,
     * ("action_accept_call", "x") yields an intent with the single extra extra_connection_id =
     * "x", and no boolean extra.
     */
    private fun sendToTelephonyService(
        action: String,
        itemId: String = "",
        value: Boolean? = null,
        vararg obj: Parcelable
    ) {
        try {
            Intent(this, TelephonyService::class.java).also {
                it.action = action
                itemId.takeIf(String::isNotEmpty)?.let { id ->
                    it.putExtra("extra_connection_id", id)
                }
                obj.takeIf { parcelables -> parcelables.isNotEmpty() }?.let { parcelables ->
                    it.putExtra("extra_connection_parcelable", parcelables)
                }
                value?.let { boolValue ->
                    it.putExtra("extra_connection_boolean", boolValue)
                }
                // startService can throw, for example IllegalStateException when the app may not
                // start services from the background; the catch below only logs it, so that event
                // never reaches TelephonyService.
                startService(it)
            }
        } catch (e: Exception) {
            FileLogger.error(TAG, "Failed to send $action", e)
        }
    }

    /**
     * Self-managed Telecom connection that forwards the events it receives from the system to the TelephonyService.
     */
    private inner class TelecomConnection(request: ConnectionRequest?) : Connection() {
        /**
         * Read once from the request, which may be null, and used both as the registry key and as
         * the id extra of every intent this connection sends.
         */
        private val connectionId: String = request.getConnectionId()
        fun getConnectionId(): String {
            return connectionId
        }

        init {
            // Being self-managed with hold as its only capability means Telecom sends hold and
            // unhold requests to this connection, while the app keeps its own call UI.
            connectionProperties = PROPERTY_SELF_MANAGED
            connectionCapabilities = CAPABILITY_SUPPORT_HOLD // only HOLD is supported
            // Video state falls back to audio-only when there is no request.
            setVideoState(request?.videoState ?: VideoProfile.STATE_AUDIO_ONLY)
            // The name is applied only when non-empty; an empty name leaves the presentation
            // untouched here, unlike updateCallerDisplayName, which then sets it to unknown.
            request.getDisplayName()
                .takeIf(String::isNotEmpty)
                ?.also { setCallerDisplayName(it, TelecomManager.PRESENTATION_ALLOWED) }
            request
                ?.getRemoteAddress()
                ?.also { setAddress(it, TelecomManager.PRESENTATION_ALLOWED) }

            // copy the request's extras into this connection's extras
            request?.extras?.also {
                // Wrapping the extras in a new Bundle gives this connection its own bundle object
                // instead of the request's.
                putExtras(Bundle(it))
            }
        }

        override fun onAvailableCallEndpointsChanged(availableEndpoints: List<CallEndpoint>) {
            super.onAvailableCallEndpointsChanged(availableEndpoints)

            // Endpoint lists are forwarded only in endpoint mode; each CallEndpoint becomes one
            // element of the parcelable array extra.
            if (TelecomCallRegistry.usesCallEndpoints()) {
                FileLogger.info(TAG, "onAvailableCallEndpointsChanged: $availableEndpoints")
                sendToTelephonyService(
                    action = "action_telecom_connection_available_endpoints",
                    itemId = connectionId,
                    value = null,
                    obj = *availableEndpoints.toTypedArray()
                )
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCallAudioStateChanged(state: CallAudioState?) {
            super.onCallAudioStateChanged(state)

            // This is the reverse of the endpoint checks, so TelephonyService receives one kind of
            // route update and never both.
            if (TelecomCallRegistry.usesCallEndpoints().not()) {
                FileLogger.info(TAG, "onCallAudioStateChanged: $state")
                sendToTelephonyService(
                    "action_telecom_connection_audio_state",
                    connectionId,
                    null,
                    *(state?.let { arrayOf(it) } ?: emptyArray())
                )
            }
        }

        override fun onCallEndpointChanged(callEndpoint: CallEndpoint) {
            super.onCallEndpointChanged(callEndpoint)

            if (TelecomCallRegistry.usesCallEndpoints()) {
                FileLogger.info(TAG, "onCallEndpointChanged: $callEndpoint")
                sendToTelephonyService(
                    action = "action_telecom_connection_endpoint",
                    itemId = connectionId,
                    value = null,
                    obj = *arrayOf(callEndpoint)
                )
            }
        }

        override fun onAnswer(videoState: Int) {
            super.onAnswer(videoState)

            // Answering reuses action_accept_call, one of the actions that
            // TelephonyServiceStarter.startWithAction also accepts.
            sendToTelephonyService("action_accept_call", connectionId)
        }

        override fun onDisconnect() {
            super.onDisconnect()

            sendToTelephonyService("action_telecom_connection_disconnect", connectionId)
        }

        override fun onHold() {
            super.onHold()

            // Hold and unhold share one action, and the boolean extra tells them apart: true here,
            // false in onUnhold.
            sendConnectionAction(
                this@TelecomConnectionService,
                "action_telecom_connection_request_hold",
                connectionId,
                true
            )
        }

        override fun onMuteStateChanged(isMuted: Boolean) {
            super.onMuteStateChanged(isMuted)

            // Mute changes are relayed only in endpoint mode, with the new mute state as the
            // boolean extra.
            if (TelecomCallRegistry.usesCallEndpoints()) {
                FileLogger.info(TAG, "onMuteStateChanged: $isMuted")
                sendConnectionAction(
                    this@TelecomConnectionService,
                    "action_telecom_connection_endpoint_muted",
                    connectionId,
                    isMuted
                )
            }
        }

        override fun onReject() {
            super.onReject()

            sendToTelephonyService("action_telecom_connection_reject", connectionId)
        }

        override fun onShowIncomingCallUi() {
            super.onShowIncomingCallUi()

            sendToTelephonyService("action_telecom_connection_in_call_ui", connectionId)
        }

        override fun onSilence() {
            super.onSilence()

            sendToTelephonyService("action_telecom_connection_in_silence_ringer", connectionId)
        }

        override fun onUnhold() {
            super.onUnhold()

            sendConnectionAction(
                this@TelecomConnectionService,
                "action_telecom_connection_request_hold",
                connectionId,
                false
            )
        }
    }

    companion object {
        private val TAG = TelecomConnectionService::class.java.name

        // an empty name is shown as unknown caller
        fun updateCallerDisplayName(connection: Connection, value: String) {
            (connection as? TelecomConnection)?.setCallerDisplayName(
                value,
                if (value.isEmpty()) TelecomManager.PRESENTATION_UNKNOWN else TelecomManager.PRESENTATION_ALLOWED
            )
        }

        /**
         * Forwards to sendToTelephonyService with a non-null boolean, so every intent sent through
         * here carries the boolean extra.
         */
        private fun sendConnectionAction(
            service: TelecomConnectionService,
            action: String,
            connectionId: String,
            boolValue: Boolean,
            vararg obj: Parcelable
        ) {
            service.sendToTelephonyService(action, connectionId, boolValue, *obj)
        }
    }
}
