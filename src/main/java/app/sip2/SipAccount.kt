/*
 * Builds a pjsua2 account from a CallMedia configuration and forwards registration and incoming
 * call events to its SipClient. The constructor builds the credentials and AccountConfig. register
 * then creates the account from them, and delete frees both native objects after the base account.
 * Callbacks reach the client only while it is open.
 */
package app.sip2

import app.sipconfig.CallMedia
import app.sipconfig.CallMedia.RegistrationPolicy
import app.sip.SipCall
import app.sip.SipClient
import app.sip.SipRegisterState
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.OnIncomingCallParam
import org.pjsip.pjsua2.OnRegStateParam
import org.pjsip.pjsua2.pj_qos_type

class SipAccount(sipClient: SipClient, sipClientConfig: CallMedia) : Account() {
    companion object {
        /**
         * @param callId either a phone number (like "123456") or a sip address
         * (like sip:123456@host)
         * @param accountIdUri like "\"anonymous\" <sip:12345678@host>", the account's id uri
         * @return sip address like "sip:12345678@host"
         */
        fun toSipUri(callId: String, accountIdUri: String): String {
            // Empty inputs, or a bare "sip:" that leaves no number, fail with
            // IllegalStateException.
            check(callId.isNotEmpty())
            check(accountIdUri.isNotEmpty())

            // The default host comes from the account id. "\"anonymous\" <sip:12345678@host>"
            // gives "host", so callId "123456" becomes "sip:123456@host".
            var registrationUri = accountIdUri.substringAfter('@').removeSuffix(">")
            // The prefix match ignores case. "sip:987@other" takes its own host and gives
            // "sip:987@other", while "SIP:987" keeps the account host and gives "sip:987@host".
            val number = if (callId.startsWith("sip:", true)) {
                val numberStartIdx = 4
                val atIdx = callId.indexOf('@', numberStartIdx).takeIf { it >= 0 }
                if (atIdx != null) {
                    registrationUri = callId.substring(atIdx + 1)
                    callId.slice(numberStartIdx until atIdx)
                } else {
                    callId.substring(numberStartIdx)
                }
            } else {
                callId
            }
            check(number.isNotEmpty())
            return "sip:$number@$registrationUri"
        }

        private fun formatIdUri(sipClientConfig: CallMedia): String {
            val anonymous = if (sipClientConfig.isAnonymous) "\"anonymous\" " else ""
            val user = sipClientConfig.userName
            // Any port after the colon is dropped, so registrar "host:5060" gives
            // "<sip:user@host>", while the registrar URI below keeps the port.
            val host = sipClientConfig.registrar.substringBefore(':')
            return "$anonymous<sip:$user@$host>"
        }
    }

    private val sipClient: SipClient? = sipClient
    private val accountConfig: AccountConfig
    private val authCred: AuthCredInfo

    init {
        // The realm "*" lets this credential answer any realm. It is kept in a field so that
        // delete can free it.
        authCred = AuthCredInfo("digest", "*", sipClientConfig.userName, 0, sipClientConfig.password)

        accountConfig = AccountConfig().apply {
            idUri = formatIdUri(sipClientConfig)
            regConfig.registrarUri = "sip:${sipClientConfig.registrar}"
            regConfig.timeoutSec = sipClientConfig.registrationTimeoutSec
            regConfig.delayBeforeRefreshSec = sipClientConfig.delayBeforeRefreshSec
            natConfig.viaRewriteUse = 1
            natConfig.sdpNatRewriteUse = 1
            sipConfig.authCreds.add(authCred)
            sipConfig.ipv6Use = if (sipClientConfig.useIpv6) 1 else 0
            mediaConfig.ipv6Use = if (sipClientConfig.useIpv6) 1 else 0
            mediaConfig.transportConfig.qosType = pj_qos_type.PJ_QOS_TYPE_VOICE
            // The mapping is NONE to 0, BY_REQUEST to 1 and ALWAYS to 3.
            callConfig.timerUse = when (sipClientConfig.sessionTimer) {
                RegistrationPolicy.NONE -> 0
                RegistrationPolicy.BY_REQUEST -> 1
                RegistrationPolicy.ALWAYS -> 3
            }
            if (sipClientConfig.sessionTimer != RegistrationPolicy.NONE) {
                // The session expiry is at least 600 seconds. A minimum of 90 gives 600, and a
                // minimum of 1800 gives 1800.
                callConfig.timerSessExpiresSec =
                        callConfig.timerMinSESec.coerceAtLeast(600)
            }
        }
    }

    /**
     * This must be called after construction to create the native account from the prepared
     * config.
     */
    fun register() = create(accountConfig)

    /**
     * Resolves callId against this account's id host, as toSipUri shows.
     */
    fun buildCallUri(callId: String): String {
        return toSipUri(callId, accountConfig.idUri)
    }

    /**
     * When the client is closed, this is null and callbacks drop their events.
     */
    internal val activeClient: SipClient?
        get() = if (sipClient != null && !sipClient.isClosed()) {
            sipClient
        } else {
            null
        }

    /**
     * The base account is deleted first, and then the config and credential objects it was created
     * from are freed.
     */
    override fun delete() {
        super.delete()
        accountConfig.delete()
        authCred.delete()
    }

    /**
     * The base handler still runs, even when prm is null.
     */
    override fun onIncomingCall(prm: OnIncomingCallParam?) {
        super.onIncomingCall(prm)

        if (prm == null) {
            return
        }
        activeClient?.onCallMediaChanged(SipCall(PjsipCall(this, prm)))
    }

    override fun onRegState(prm: OnRegStateParam?) {
        super.onRegState(prm)

        if (prm == null) {
            return
        }
        activeClient?.onRegisterState(SipRegisterState(prm))
    }
}
