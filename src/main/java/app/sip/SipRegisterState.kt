/*
 * Reads registration expiration and status from the param on each access, and a code of 0 becomes
 * OK.
 */
package app.sip

import org.pjsip.pjsua2.OnRegStateParam

class SipRegisterState (
  private val regStateParam: OnRegStateParam
){
  val expiration: Long
    get() = regStateParam.expiration

  val sipStatusCode: SipStatusCode
    get() = SipStatusCode.fromRegState(regStateParam)
}
