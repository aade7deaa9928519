/*
 * Simplified call states translated from pjsip invite-session states.
 */
package app.sip

import org.pjsip.pjsua2.pjsip_inv_state

enum class CallState {
  UNKNOWN,
  CALLING,
  INCOMING,
  EARLY,
  CONNECTING,
  CONFIRMED,
  DISCONNECTED;

  companion object {
    /**
     * Maps each matching pjsip_inv_state constant to its counterpart, and any other integer falls
     * back to UNKNOWN rather than throwing.
     */
    fun fromPjState(pjState: Int): CallState {
      return when (pjState) {
        pjsip_inv_state.PJSIP_INV_STATE_CALLING -> CALLING
        pjsip_inv_state.PJSIP_INV_STATE_INCOMING -> INCOMING
        pjsip_inv_state.PJSIP_INV_STATE_EARLY -> EARLY
        pjsip_inv_state.PJSIP_INV_STATE_CONNECTING -> CONNECTING
        pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED -> CONFIRMED
        pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> DISCONNECTED

        else -> UNKNOWN
      }
    }
  }
}
