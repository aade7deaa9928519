/*
 * PjsipCall wraps a pjsua2 call for one SipAccount. It places, answers, holds, re-invites and
 * hangs up calls, sends DTMF, and routes audio between the call media and the endpoint's audio
 * device according to the active client's media mode. pjsua2 callbacks for call state, media
 * state, transactions and stream creation update the HD, held and header state. They notify the
 * account's active client through a weakly held handle set by setSipCall. Each operation's
 * CallOpParam is kept in lastParam until the next operation or delete replaces it, and native info
 * objects are deleted after each use.
 */
package app.sip2

import app.sip.SipCall as SipCallHandle
import app.sip.SipEngine
import app.sip.SipStatusCode
import app.sipconfig.CallMedia
import java.lang.ref.WeakReference
import java.util.Locale
import org.pjsip.pjsua2.AudioMedia
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.CallInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.CallSendDtmfParam
import org.pjsip.pjsua2.OnCallMediaStateParam
import org.pjsip.pjsua2.OnCallStateParam
import org.pjsip.pjsua2.OnCallTsxStateParam
import org.pjsip.pjsua2.OnIncomingCallParam
import org.pjsip.pjsua2.OnStreamCreatedParam
import org.pjsip.pjsua2.StreamInfo
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsua_call_flag
import org.pjsip.pjsua2.pjsua_call_media_status

class PjsipCall : Call {
    private val account: SipAccount

    constructor(account: SipAccount) : super(account) {
        this.account = account
    }

    /**
     * For incoming calls, P-Called-Party-ID is copied from the received message into headers. When
     * rdata or its message is null, the constructor returns early and collects no headers.
     */
    constructor(account: SipAccount, prm: OnIncomingCallParam) : super(account, prm.callId) {
        this.account = account
        val headers = parseHeaders(prm.rdata?.wholeMsg ?: return, calledPartyHeaders)
        this.headers.putAll(headers)
    }

    /**
     * Held weakly so this call does not keep the handle alive; notifications are skipped once the
     * handle is collected or was never set.
     */
    private var sipCallRef: WeakReference<SipCallHandle>? = null

    /**
     * Playback gain, kept within 0..1 by setRxLevel and applied through applyRxLevel.
     */
    private var rxLevel = 1.0f
    private var hd = false
    private var held = false
    private var captureMuted = false
    /**
     * Set after the first RFC 2833 rejection and never cleared, so all later digits on this call
     * go through sendDtmf.
     */
    private var sipInfoDtmf: Boolean = false

    fun isCaptureMuted(): Boolean = captureMuted
    fun isHd(): Boolean = hd
    fun isHeld(): Boolean = held

    /**
     * makeCall's param becomes lastParam only if makeCall returns; if it throws, the param is
     * deleted and the exception propagates.
     */
    fun dial(callId: String) = setOpParam(CallOpParam(true)) {
        makeCall(account.buildCallUri(callId), it)
    }

    fun reinvite() {
        val param = CallOpParam(true)
        // The unhold flag makes this re-INVITE also release a local hold. runSafely logs failures
        // instead of throwing them.
        param.opt.setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD.toLong())
        setOpParam(param) {
            runSafely { reinvite(it) }
        }
    }

    fun sendDigits(dtmf: String) {
        if (sipInfoDtmf) {
            val param = CallSendDtmfParam()
            param.method = 1
            param.digits = dtmf
            try {
                sendDtmf(param)
            } finally {
                param.delete()
            }
            return
        }

        // Exceptions other than the RFC 2833 rejection are swallowed. On that rejection the flag
        // is set and the method recurses once, this time taking the sendDtmf branch above.
        try {
            dialDtmf(dtmf)
        } catch (e: Exception) {
            if (ErrorClassifier.isRfc2833Unsupported(e)) {
                SipEngine.log("DTMF: remote does not support RFC 2833, using SIP INFO")
                sipInfoDtmf = true
                sendDigits(dtmf)
            }
        }
    }

    fun setCaptureMuted(value: Boolean) {
        if (captureMuted == value) return
        captureMuted = value
        refreshAudio()
    }

    fun setRxLevel(value: Float) {
        // A value outside 0..1 throws IllegalStateException; a value equal to the current one
        // changes nothing.
        check(value in 0f..1f)
        if (rxLevel == value) return
        rxLevel = value
        refreshRxLevel()
    }

    fun setSipCall(sipCall: SipCallHandle) {
        sipCallRef = WeakReference(sipCall)
    }

    /**
     * Passes null to the block when the call is no longer valid and rethrows any other error. The
     * info is deleted after the block returns, so the block must not keep it.
     */
    fun <R> withCallInfo(block: (CallInfo?) -> R): R {
        val info = try {
            this.info
        } catch (e: Exception) {
            if (ErrorClassifier.isInvalidCall(e)) null else throw e
        }

        return try {
            block(info)
        } finally {
            info?.delete()
        }
    }

    /**
     * Frees the last kept op param after the native call is deleted.
     */
    override fun delete() {
        super.delete()
        replaceLastParam(null)
    }

    /**
     * An invalid call reads as inactive instead of throwing.
     */
    override fun isActive(): Boolean {
        return try {
            super.isActive()
        } catch (e: Exception) {
            if (ErrorClassifier.isInvalidCall(e)) {
                false
            } else {
                throw e
            }
        }
    }

    override fun onCallMediaState(prm: OnCallMediaStateParam?) {
        super.onCallMediaState(prm)
        SipEngine.log("new call media state")
        // Audio is relinked on every media change, and held is then recomputed from the local-hold
        // media.
        startTransmitAudio()

        withCallInfo { info ->
            info ?: return@withCallInfo
            setHeld(hasHoldMedia(info))
        }
    }

    override fun onCallState(prm: OnCallStateParam?) {
        super.onCallState(prm)

        // A missing CallInfo counts as disconnected, so a call that has vanished clears held.
        val state = withCallInfo { info ->
            info?.state
        } ?: pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED

        SipEngine.log("call state is $state")

        when (state) {
            pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED -> startTransmitAudio()
            pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> setHeld(false)
            else -> Unit
        }

        // Notifies the active client after every state callback, as long as the handle is still
        // reachable.
        sipCallRef?.get()?.let { c ->
            account.activeClient?.onCallDisconnected(c)
        }
    }

    override fun onCallTsxState(prm: OnCallTsxStateParam?) {
        super.onCallTsxState(prm)

        // True only when the received message info of the transaction contains BYE, ignoring case.
        // A null anywhere in the chain gives false.
        val res = prm
            ?.e
            ?.body
            ?.tsxState
            ?.src
            ?.rdata
            ?.info
            ?.uppercase(Locale.US)
            ?.contains("BYE")?.takeIf { it } == true

        if (res) {
            // Old stat headers are removed before parsing, so values from an earlier BYE do not
            // linger when the new one omits them.
            statHeaders.forEach {
                headers.remove(it)
            }

            prm
                ?.e
                ?.body
                ?.tsxState
                ?.src
                ?.rdata
                ?.wholeMsg
                ?.let { c ->
                    headers.putAll(parseHeaders(c, statHeaders))
                }
        }
    }

    override fun onStreamCreated(prm: OnStreamCreatedParam?) {
        super.onStreamCreated(prm)
        prm ?: return
        val activeClient = account.activeClient
        // In LOCAL mode, HD is always cleared without reading the stream.
        if (activeClient?.accountConfig == CallMedia.MediaMode.LOCAL) {
            setHd(false)
            return
        }

        var info: StreamInfo? = null
        try {
            info = getStreamInfo(prm.streamIdx)
            val newHd = info.isHdCodec
            // HD changes only while the call is not disconnected. For example, a G722 stream on a
            // confirmed SD call sets hd to true and notifies the client.
            if (newHd != hd && withCallInfo { it?.state ?: pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED } != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                SipEngine.log("call quality changed to ${if (newHd) "HD" else "SD"}")
                setHd(newHd)
            }
        } catch (e: Throwable) {
            // errors while reading the stream info are ignored
        } finally {
            info?.delete()
        }
    }

    /**
     * runSafely catches any error, so setOpParam sees no exception and always keeps the param as
     * lastParam.
     */
    fun answer(sipStatusCode: SipStatusCode) = setOpParam(sipStatusCode.toCallOpParam()) {
        runSafely { answer(it) }
    }

    /**
     * Returns the same map instance that BYE parsing later updates.
     */
    fun getHeaders(): Map<String, String> = headers

    fun hangup(sipStatusCode: SipStatusCode) = setOpParam(sipStatusCode.toCallOpParam()) {
        runSafely { hangup(it) }
    }

    fun hold() = setOpParam(CallOpParam(true)) {
        runSafely { setHold(it) }
    }

    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            SipEngine.log("operation failed: ${e.message}")
        }
    }

    /**
     * A stream counts as HD when its codec name matches an entry of PjsipEndpoint.priorityCodecs
     * exactly; that array holds G722 alone.
     */
    private val StreamInfo.isHdCodec: Boolean
        get() = codecName in PjsipEndpoint.priorityCodecs

    /**
     * Returns true at the first media entry in local hold; remote hold does not count. The media
     * vector is deleted on both the early return and the normal one.
     */
    private fun hasHoldMedia(callInfo: CallInfo): Boolean {
        val mineM = callInfo.media ?: return false
        try {
            val cnt = mineM.size
            (0 until cnt).forEach {
                if (mineM[it].status == pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD) {
                    return true
                }
            }
        } finally {
            mineM.delete()
        }
        return false
    }

    private var lastParam: CallOpParam? = null
    private val headers = LinkedHashMap<String, String>()

    /**
     * Notifies the active client only when the value actually changes; setHeld below follows the
     * same rule.
     */
    private fun setHd(value: Boolean) {
        if (hd != value) {
            hd = value
            sipCallRef?.get()?.let { c ->
                account.activeClient?.onCallIncoming(c)
            }
        }
    }

    private fun setHeld(value: Boolean) {
        if (held != value) {
            held = value
            sipCallRef?.get()?.let { c ->
                account.activeClient?.onCallOutgoing(c)
            }
        }
    }

    private fun refreshAudio() {
        startTransmitAudio()
    }

    /**
     * Gets a new device wrapper, applies the level while ignoring any error, and always releases
     * the wrapper.
     */
    private fun refreshRxLevel() {
        SipEngine.getEndpoint()?.getAudioDevice()?.let {
            runCatching {
                applyRxLevel(it)
            }
            it.release()
        }
    }

    private fun isConfirmedState(info: CallInfo?): Boolean =
        info?.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED

    /**
     * Returns quietly when there is no endpoint. Index -1 asks pjsua2 for the call's first audio
     * media. Errors from the lookup or from linking are logged, and both native wrappers are
     * freed.
     */
    private fun startTransmitAudio() {
        val audioDevice = SipEngine.getEndpoint()?.getAudioDevice() ?: return

        var callAudioM: AudioMedia? = null
        try {
            callAudioM = getAudioMedia(-1)
            linkAudio(audioDevice, callAudioM)
        } catch (e: Throwable) {
            SipEngine.log("startTransmitAudio: ${e.message}")
        } finally {
            callAudioM?.delete()
            audioDevice.release()
        }
    }

    /**
     * In LOCAL mode the microphone loops to the speaker unless muted. In REMOTE mode the call's
     * own audio is sent back into the call and nothing is captured. Otherwise call audio plays on
     * the speaker, and the microphone feeds the call only when unmuted and the call is confirmed.
     * isCapturing records which case applied, for the log line.
     */
    private fun linkAudio(
        endpointAudioDevice: AudioDevice,
        audioMedia: AudioMedia,
    ) {
        val client = account.activeClient
        var isCapturing = true
        when (client?.accountConfig) {
            CallMedia.MediaMode.LOCAL -> {
                if (!captureMuted) {
                    endpointAudioDevice.captureMedia.startTransmit(endpointAudioDevice.playbackMedia)
                    applyRxLevel(endpointAudioDevice)
                } else {
                    endpointAudioDevice.captureMedia.stopTransmit(endpointAudioDevice.playbackMedia)
                    isCapturing = false
                }
            }
            CallMedia.MediaMode.REMOTE -> {
                audioMedia.startTransmit(audioMedia)
                isCapturing = false
            }
            else -> {
                audioMedia.startTransmit(endpointAudioDevice.playbackMedia)
                applyRxLevel(endpointAudioDevice)

                if (!captureMuted && withCallInfo { callInfo -> isConfirmedState(callInfo) }) {
                    endpointAudioDevice.captureMedia.startTransmit(audioMedia)
                } else {
                    endpointAudioDevice.captureMedia.stopTransmit(audioMedia)
                    isCapturing = false
                }
            }
        }
        SipEngine.log("audio streams linked: loopback==${account.activeClient?.accountConfig}, isCapturingMuted==$captureMuted, capture==$isCapturing")
    }

    /**
     * Leaves the gain unchanged in REMOTE mode, and in LOCAL mode while muted. Otherwise playback
     * gets rxLevel, where 1.0 leaves the signal as is and 0 silences it.
     */
    private fun applyRxLevel(endpointAudioDevice: AudioDevice) {
        val activeClient = account.activeClient
        when (activeClient?.accountConfig) {
            CallMedia.MediaMode.LOCAL -> {
                if (captureMuted) return
            }
            CallMedia.MediaMode.REMOTE -> return
            else -> Unit
        }

        endpointAudioDevice
            .playbackMedia
            .adjustRxLevel(rxLevel)
    }

    /**
     * Keeps each line whose text before the first colon, trimmed at the start and uppercased, is
     * in the list. For example, "p-called-party-id: abc" becomes P-CALLED-PARTY-ID mapped to
     * "abc". Lines without a colon give an empty key and are dropped, and for a repeated name the
     * last value wins.
     */
    private fun parseHeaders(
        wholeMsg: String,
        headersToCollect: List<String>
    ) = wholeMsg.lines()
        .mapNotNull { s ->
            val key = s.substringBefore(':', "").trimStart().uppercase(Locale.US)
            return@mapNotNull when (key in headersToCollect) {
                true -> key to s.substringAfter(':', "").trimStart()
                else -> null
            }
        }
        .toMap(LinkedHashMap())

    /**
     * On success the param becomes lastParam and the previous one is deleted. On failure the param
     * is deleted and the exception rethrown, so the caller never owns it.
     */
    private fun setOpParam(param: CallOpParam, block: (CallOpParam) -> Unit) {
        try {
            block(param)
            replaceLastParam(param)
        } catch (e: Exception) {
            param.delete()
            throw e
        }
    }

    private fun replaceLastParam(value: CallOpParam?) {
        lastParam?.delete()
        lastParam = value
    }

    companion object {
        /**
         * Names are uppercase because parseHeaders compares them against uppercased keys.
         */
        val statHeaders = listOf("X-RTP-STAT", "X-RTP-STAT-ADD", "X-SIP-STAT")
        private val calledPartyHeaders = listOf("P-CALLED-PARTY-ID")
    }
}
