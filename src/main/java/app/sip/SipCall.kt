/*
 * Wraps a PjsipCall, links it back to this wrapper, and exposes call control and call info until
 * release drops the call. After release, answer, hangUp and transfer throw, the other actions do
 * nothing, and every property returns a neutral default such as an empty string, 0, false or
 * DISCONNECTED. Hold, unhold, DTMF and both hold flags act only while the underlying call reports
 * itself active.
 */
package app.sip

import app.sip2.PjsipCall
import app.sipuri.UriFormatter
import org.pjsip.pjsua2.CallInfo

class SipCall {
  private var call: PjsipCall? = null

  /**
   * Gives the PjsipCall a reference back to this wrapper before storing it.
   */
  constructor(pjsipCall: PjsipCall) {
    pjsipCall.setSipCall(this)
    call = pjsipCall
  }

  private fun requireCall(): PjsipCall {
    return call ?: throw IllegalArgumentException("Call not valid anymore")
  }

  val isLocalHeld: Boolean
    get() = call?.takeIf { it.isActive }
            ?.isHd() ?: false

  val isRemoteHeld: Boolean
    get() = call?.takeIf { it.isActive }
            ?.isHeld() ?: false

  val isMuted: Boolean
    get() = call?.isCaptureMuted() ?: false

  fun answer(sipStatusCode: SipStatusCode) {
    requireCall().answer(sipStatusCode)
  }

  fun unhold() {
    call?.takeIf { it.isActive }
            ?.reinvite()
  }

  fun hangUp(sipStatusCode: SipStatusCode) {
    requireCall().hangup(sipStatusCode)
  }

  fun hold() {
    call?.takeIf { it.isActive }
            ?.hold()
  }

  /**
   * An empty DTMF string is dropped before it reaches the call.
   */
  fun sendDtmf(dtmf: String) {
    if (dtmf.length > 0) {
      call?.takeIf { it.isActive }
              ?.sendDigits(dtmf)
    }
  }

  fun setMuted(value: Boolean) {
    call?.setCaptureMuted(value)
  }

  fun setVolume(value: Float) {
    call?.setRxLevel(value)
  }

  protected fun finalize() {
    release()
  }

  /**
   * Deletes the call and clears the reference, so a second release, including the one from
   * finalize, does nothing.
   */
  fun release() {
    call?.delete()
    call = null
  }

  fun transfer(callId: String) {
    requireCall().dial(callId)
  }

  val customHeaders: Map<String, String>
    get() {
      val map = call?.getHeaders()
              ?: return emptyMap()
      // Only keys listed in PjsipCall.statHeaders are copied, in source order kept by
      // LinkedHashMap, and a released call yields an empty map.
      val result: MutableMap<String, String> = LinkedHashMap()
      for ((key, value) in map) {
        if (key in PjsipCall.statHeaders) {
          result[key] = value
        }
      }
      return result
    }

  val lastReasonText: String
    get() = call?.withCallInfo { getLastReason(it) } ?: ""

  val lastStatusCodeValue: Int
    get() = (call?.withCallInfo { getLastStatusCode(it) } ?: 0)

  val localUriText: String
    get() = call?.withCallInfo { getLocalUri2(it) } ?: ""

  /**
   * Reads the P-CALLED-PARTY-ID header and keeps only its user part through UriFormatter.user. A
   * missing header or a released call gives an empty string.
   */
  val calledPartyId: String
    get() = call?.let { it.getHeaders()["P-CALLED-PARTY-ID"] }
            ?.let { UriFormatter.user(it) } ?: ""

  val remoteUriText: String
    get() = call?.withCallInfo { getRemoteUri2(it) } ?: ""

  val remoteUserText: String
    get() = call?.withCallInfo { getRemoteUser(it) } ?: ""

  /**
   * A released call or missing call info reads as DISCONNECTED rather than UNKNOWN.
   */
  val state: CallState
    get() = call?.withCallInfo { getCallState(it) } ?: CallState.DISCONNECTED

  fun isDisposed(): Boolean {
    return call == null
  }

  companion object {
    private fun getLastStatusCode(it: CallInfo?): Int? {
      return it?.lastStatusCode
    }

    private fun getLastReason(it: CallInfo?): String? {
      return it?.lastReason
    }

    private fun getLocalUri2(it: CallInfo?): String? {
      return it?.localUri
              ?.let { UriFormatter.text(it) }
    }

    private fun getRemoteUri2(it: CallInfo?): String? {
      return it?.remoteUri
              ?.let { UriFormatter.text(it) }
    }

    private fun getRemoteUser(it: CallInfo?): String? {
      return it?.remoteUri
              ?.let { UriFormatter.user(it) }
    }

    private fun getCallState(it: CallInfo?): CallState? {
      return it?.state
              ?.let { CallState.fromPjState(it) }
    }
  }
}
