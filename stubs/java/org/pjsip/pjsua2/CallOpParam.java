/*
 * Stand-in for pjsua2 (a native SIP library that is not served): parameters of a call operation (status code, reason, options).
 */
package org.pjsip.pjsua2;

public class CallOpParam {
  private int statusCode = 0;
  private String reason = "";
  private CallSetting opt = new CallSetting();

  public CallOpParam() {
  }

  /**
   * useDefaultCallSetting is ignored here, unlike pjsua2, where true fills opt with the default
   * call settings.
   */
  public CallOpParam(boolean useDefaultCallSetting) {
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int value) {
    statusCode = value;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String value) {
    reason = value;
  }

  public CallSetting getOpt() {
    return opt;
  }

  public void setOpt(CallSetting value) {
    opt = value;
  }

  public void delete() {
  }
}
