/*
 * Stand-in for pjsua2 (a native SIP library that is not served): progress of an IP change (status 0 = success).
 */
package org.pjsip.pjsua2;

public class OnIpChangeProgressParam {
  private int status = 0;

  public int getStatus() {
    return status;
  }

  public void setStatus(int value) {
    status = value;
  }

  /**
   * Does nothing here; pjsua2 frees native memory.
   */
  public void delete() {
  }
}
