package de.zalriza.android.fritzapp.telephony.service

/**
 * Controls for the single active call, including audio routing, mute, hold and DTMF.
 */
interface CallControl {
    var isMuted : Boolean
    var audioRoute : AudioRoute
    fun getActiveCallInfo() : ActiveCallInfo
    fun getAvailableAudioRoutes() : List<AudioRoute>
    fun isConnected() : Boolean
    fun isOnHold() : Boolean
    fun accept()
    fun reject()
    fun hangUp()
    fun setHold(hold: Boolean)
    fun sendDtmf(dtmf: String)
}
