/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a SIP event.
 */
package org.pjsip.pjsua2;

public class SipEvent {
  private SipEventBody body = new SipEventBody();

  public SipEventBody getBody() {
    return body;
  }

  public void setBody(SipEventBody value) {
    body = value;
  }

  /**
   * Does nothing here; pjsua2's delete frees native memory.
   */
  public void delete() {
  }
}
