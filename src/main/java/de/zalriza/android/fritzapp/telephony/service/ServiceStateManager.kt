/*
 * Tracks a box registration that starts early, before the telephony service takes over.
 * startEarlyRegister moves from IDLE to EARLY_REGISTER when the SIP engine is ready and
 * tryRegister returns true. A failing register callback returns to IDLE. takeEarlyRegistration
 * moves to SERVICE and hands the session over, and reset goes back to IDLE. State and session
 * change under the object's lock.
 */
package de.zalriza.android.fritzapp.telephony.service

import appinfo.AppInfo
import de.zalriza.android.fundamentals.logger.FileLogger
import app.sip.CallState
import app.sip.SipCall
import app.sip.SipEngine
import app.sip.SipRegisterState
import app.sip.SipStatusCode

object ServiceStateManager {
    enum class ServiceState { IDLE, SERVICE, EARLY_REGISTER }

    private var registration: RegisterSession? = null

    @get:Synchronized
    var state: ServiceState = ServiceState.IDLE
        private set

    @Synchronized
    fun takeEarlyRegistration(): RegisterSession? {
        return when (state) {
            ServiceState.IDLE -> {
                state = ServiceState.SERVICE
                null
            }
            ServiceState.SERVICE -> null
            ServiceState.EARLY_REGISTER -> {
                state = ServiceState.SERVICE
                registration?.also {
                    registration = null
                }
            }
        }
    }

    @Synchronized
    fun reset() {
        when (state) {
            ServiceState.IDLE -> {}
            ServiceState.SERVICE -> {}
            // A session still in early register is disconnected here. Debug builds throw instead,
            // before any cleanup runs.
            ServiceState.EARLY_REGISTER -> {
                val message = "pendig early register state while destroying service"
                if (AppInfo.isDebugBuild()) {
                    throw IllegalStateException(message)
                }
                FileLogger.warn("Telephony", message)
                registration?.disconnect()
            }
        }
        registration = null
        state = ServiceState.IDLE
    }

    @Synchronized
    fun startEarlyRegister(registerArguments: RegisterArguments) {
        if (state != ServiceState.IDLE || !SipEngine.isInitialized()) {
            return
        }

        // If the first register attempt fails, nothing is stored and the state stays IDLE.
        val client = RegisterClient.create(registerArguments, EarlyRegisterListener()).takeIf {
            it.tryRegister()
        } ?: return

        registration = RegisterSession(registerArguments, client)
        state = ServiceState.EARLY_REGISTER
    }

    /**
     * The register state callback changes registration and state, so it is synchronized with the
     * manager's methods.
     */
    private class EarlyRegisterListener : RegisterClient.RegisterCallbacks {
        override fun onRegisterStateChanged(sipRegisterState: SipRegisterState) {
            synchronized(ServiceStateManager) { registration?.apply {
                // Only an OK status with a positive expiration counts as a kept registration;
                // any other outcome closes the session (after this callback) and returns to IDLE.
                if (sipRegisterState.sipStatusCode == SipStatusCode.ok() && sipRegisterState.expiration > 0) {
                    registerExpiration = sipRegisterState.expiration
                } else {
                    client.scheduleClose()
                    registration = null
                    state = ServiceState.IDLE
                }
            } }
        }

        override fun onCallQualityChanged(sipCall: SipCall) {}

        override fun onIncomingCall(sipCall: SipCall) {
            // Only the first incoming call is kept on the client. Later calls are ignored while
            // the client already holds one.
            registration?.let { reg ->
                reg.client.takeIf { it.currentCall == null }?.apply {
                    currentCall = sipCall
                }
            }
        }

        override fun onCallHoldChanged(sipCall: SipCall) {}

        override fun onCallDisconnected(sipCall: SipCall) {
            // Only calls that have reached DISCONNECTED are removed from the client.
            if (sipCall.state == CallState.DISCONNECTED) {
                registration?.client?.removeCall(sipCall)
            }
        }
    }
}
