/*
 * Wraps a SipClient for one SIP registration, tracking a registered flag and a single current call
 * held in a CallQueue. Engine events are forwarded to a RegisterCallbacks that can be replaced
 * after creation. Instances come only from the create factory, which builds a CallMedia from
 * RegisterArguments with registration policy ALWAYS. Three of the call events are forwarded only
 * when they concern the current call.
 */
package de.zalriza.android.fritzapp.telephony.service

import app.sipconfig.CallMedia
import app.core.MainThreadExecutor
import app.sip.CallState
import app.sip.SipCall
import app.sip.SipClient
import app.sip.SipRegisterState
import app.sip.SipStatusCode
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Wrapper around SipClient.
 *
 * @param address the SIP address, used for logging
 */
class RegisterClient private constructor (
    sipClientConfig: CallMedia,
    val address: String,
    callbacks: RegisterCallbacks
) : SipClient(sipClientConfig) {
    interface RegisterCallbacks {
        fun onRegisterStateChanged(sipRegisterState: SipRegisterState)
        fun onCallQualityChanged(sipCall: SipCall)
        fun onIncomingCall(sipCall: SipCall)
        fun onCallHoldChanged(sipCall: SipCall)
        fun onCallDisconnected(sipCall: SipCall)
    }

    /**
     * Both accessors synchronize on this client, because the callbacks can be replaced after
     * creation while events read them.
     */
    @get:Synchronized @set:Synchronized
    var callbacks: RegisterCallbacks = callbacks
    private var registered = false
    private val callQueue = CallQueue()

    /**
     * Delegates to callQueue; the service sets it to null to detach a call.
     */
    var currentCall: SipCall?
        get() = callQueue.getActiveCall()
        set(call) = callQueue.setActiveCall(call)

    val isRegistered: Boolean
        get() = registered

    /**
     * Returns false instead of throwing when start fails, and logs the error with the address.
     */
    fun tryRegister(): Boolean {
        try {
            start()
            return true
        } catch (e: Exception) {
            // JZ-81688
            FileLogger.logErrorWithThrowable(
                "Telephony",
                "JZ-81688, address==\"$address\"",
                e
            )
            return false
        }
    }

    /**
     * Closes 100 ms later on the main thread instead of right away.
     */
    fun scheduleClose() {
        MainThreadExecutor.postDelayed(100) {
            close()
        }
    }

    fun removeCall(sipCall: SipCall) {
        callQueue.enqueueCall(sipCall)
    }

    /**
     * Ends all calls in the queue before the underlying client closes.
     */
    override fun close() {
        callQueue.endAll()
        super.close()
    }

    override fun onCallIncoming (sipCall: SipCall) {
        if (sipCall === this.currentCall) {
            callbacks.onCallQualityChanged(sipCall)
        }
    }

    override fun onCallOutgoing (sipCall: SipCall) {
        if (sipCall === this.currentCall) {
            callbacks.onCallHoldChanged(sipCall)
        }
    }

    override fun onCallDisconnected (sipCall: SipCall) {
        // A call that is not current and has reached DISCONNECTED goes to removeCall; calls that
        // are not current and are in other states are ignored.
        if (sipCall === this.currentCall) {
            callbacks.onCallDisconnected(sipCall)
        } else if (sipCall.state == CallState.DISCONNECTED) {
            this.removeCall(sipCall)
        }
    }

    override fun onRegisterState(sipRegisterState: SipRegisterState) {
        // Registered means an ok status with a positive expiration, so an ok with expiration 0
        // counts as unregistered.
        this.registered = (sipRegisterState.sipStatusCode == SipStatusCode.ok()
                            && sipRegisterState.expiration > 0)
        this.callbacks.onRegisterStateChanged(sipRegisterState)
    }

    override fun onCallMediaChanged (sipCall: SipCall) {
        // Every media change is forwarded as onIncomingCall, without filtering by currentCall.
        this.callbacks.onIncomingCall(sipCall)
    }

    companion object RegisterClientFactory {
        fun create(registerArguments: RegisterArguments, callbacks: RegisterCallbacks)
                : RegisterClient {
            val callMedia = CallMedia(
                registerArguments.address,
                registerArguments.isClir,
                registerArguments.user,
                registerArguments.password)

            // The media mode switches to REMOTE only when remote audio loopback is requested.
            if (registerArguments.isRemoteAudioLoopback) {
                callMedia.setMediaMode(CallMedia.MediaMode.REMOTE)
            }

            callMedia.setRegistrationPolicy(CallMedia.RegistrationPolicy.ALWAYS)

            return RegisterClient(callMedia, registerArguments.address, callbacks)
        }
    }
}
