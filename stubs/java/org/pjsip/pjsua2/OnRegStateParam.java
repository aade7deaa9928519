/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a registration result.
 */
package org.pjsip.pjsua2;

public class OnRegStateParam {
  private int code = 0;
  private String reason = "";
  private long expiration = 0;

  public int getCode() {
    return code;
  }

  public void setCode(int value) {
    code = value;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String value) {
    reason = value;
  }

  public long getExpiration() {
    return expiration;
  }

  public void setExpiration(long value) {
    expiration = value;
  }

  /**
   * Empty here, unlike pjsua2, where delete frees the native struct.
   */
  public void delete() {
  }
}
