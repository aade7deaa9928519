/*
 * Stand-in for pjsua2 (a native SIP library that is not served): an incoming call.
 */
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
  private int callId = -1;
  private SipRxData rdata = null;

  public int getCallId() {
    return callId;
  }

  public void setCallId(int value) {
    callId = value;
  }

  public SipRxData getRdata() {
    return rdata;
  }

  public void setRdata(SipRxData value) {
    rdata = value;
  }

  /**
   * Empty here; pjsua2's delete releases the native object.
   */
  public void delete() {
  }
}
