/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a transaction change of a call.
 */
package org.pjsip.pjsua2;

public class OnCallTsxStateParam {
  private SipEvent e = new SipEvent();

  public SipEvent getE() {
    return e;
  }

  public void setE(SipEvent value) {
    e = value;
  }

  /**
   * Empty in this stub; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
