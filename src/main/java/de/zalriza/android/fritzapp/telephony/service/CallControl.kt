/*
 * Describes the controls for the current call: answering, rejecting, ending, holding, muting,
 * sending DTMF tones and choosing among the available audio routes.
 */
package de.zalriza.android.fritzapp.telephony.service

interface CallControl {
    val isCallInProgress : Boolean
    fun setMuted(mute: Boolean)
    fun getAudioRoute() : AudioRoute
    fun setAudioRoute(value: AudioRoute)
    val activeCallInfo : ActiveCallInfo
    fun getAvailableAudioRoutes() : List<AudioRoute>
    val isMuted : Boolean
    val isInbound : Boolean
    fun accept()
    fun reject()
    fun hangUp()
    fun setHold(hold: Boolean)
    fun sendDtmf(dtmf: String)
}
