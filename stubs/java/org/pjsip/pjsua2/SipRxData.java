/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a received SIP message.
 */
package org.pjsip.pjsua2;

public class SipRxData {
  private String info = "";
  private String wholeMsg = "";

  public String getInfo() {
    return info;
  }

  public void setInfo(String value) {
    info = value;
  }

  public String getWholeMsg() {
    return wholeMsg;
  }

  public void setWholeMsg(String value) {
    wholeMsg = value;
  }

  /**
   * Empty here; pjsua2's delete frees the native data.
   */
  public void delete() {
  }
}
