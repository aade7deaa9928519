/*
 * Callback interface for telephony service events. Every method has an empty default, so
 * implementers override only the events they need. A connection request ends in success, failure
 * or timeout.
 */
package de.zalriza.android.fritzapp.telephony.service

interface CallServiceListener {
    fun onConnectionEvent(event: TelecomConnectionRequestResult) {}

    fun onAudioRouteChanged(audioRoute: AudioRoute) {}

    fun onAvailableAudioRoutesChanged(availableAudioRoutes: List<AudioRoute>) {}

    fun onActiveCallChanged(activeCallInfo: ActiveCallInfo?) {}

    fun onConnectionStarted() {}

    fun onConnectionStopped() {}

    enum class TelecomConnectionRequestResult {
        TELECOM_CONNECTION_REQUEST_SUCCESS,
        TELECOM_CONNECTION_REQUEST_FAILED,
        TELECOM_CONNECTION_REQUEST_TIMEOUT
    }
}
