/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the body of a SIP event.
 */
package org.pjsip.pjsua2;

public class SipEventBody {
  private TsxStateEvent tsxState = new TsxStateEvent();

  public TsxStateEvent getTsxState() {
    return tsxState;
  }

  public void setTsxState(TsxStateEvent value) {
    tsxState = value;
  }

  /**
   * Empty here, while pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
