package app.sip

import org.pjsip.pjsua2.OnRegStateParam

/**
 * Read-only view of a registration state callback.
 */
class SipRegisterState (
  private val regStateParam: OnRegStateParam
){
  fun getExpiration(): Long {
    return regStateParam.expiration
  }

  fun getSipStatusCode(): SipStatusCode {
    return SipStatusCode.fromRegState(regStateParam)
  }
}
