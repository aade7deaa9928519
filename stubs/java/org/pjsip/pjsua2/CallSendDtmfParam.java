/*
 * Stand-in for pjsua2 (a native SIP library that is not served): parameters of sendDtmf (method 0 = RFC 2833, 1 = SIP INFO).
 */
package org.pjsip.pjsua2;

public class CallSendDtmfParam {
  private int method = 0;
  private String digits = "";

  public int getMethod() {
    return method;
  }

  public void setMethod(int value) {
    method = value;
  }

  public String getDigits() {
    return digits;
  }

  public void setDigits(String value) {
    digits = value;
  }

  /**
   * Empty in this stub; pjsua2 frees the native struct here.
   */
  public void delete() {
  }
}
