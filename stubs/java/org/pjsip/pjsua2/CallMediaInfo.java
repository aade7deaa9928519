/*
 * Stand-in for pjsua2 (a native SIP library that is not served): one media line of a call.
 */
package org.pjsip.pjsua2;

public class CallMediaInfo {
  private int status = 0;

  public int getStatus() {
    return status;
  }

  public void setStatus(int value) {
    status = value;
  }

  /**
   * Does nothing here, whereas pjsua2's delete frees the native struct.
   */
  public void delete() {
  }
}
