/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the source of a transaction state event.
 */
package org.pjsip.pjsua2;

public class TsxStateEventSrc {
  private SipRxData rdata = null;

  public SipRxData getRdata() {
    return rdata;
  }

  public void setRdata(SipRxData value) {
    rdata = value;
  }

  /**
   * Does nothing here; pjsua2's delete frees native memory.
   */
  public void delete() {
  }
}
