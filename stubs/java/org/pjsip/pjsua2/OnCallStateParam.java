/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a call state change.
 */
package org.pjsip.pjsua2;

public class OnCallStateParam {
  private SipEvent e = new SipEvent();

  public SipEvent getE() {
    return e;
  }

  public void setE(SipEvent value) {
    e = value;
  }

  /**
   * Does nothing here, unlike pjsua2's, which frees native memory.
   */
  public void delete() {
  }
}
