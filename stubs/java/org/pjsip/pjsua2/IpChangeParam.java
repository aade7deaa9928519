/*
 * Stand-in for pjsua2 (a native SIP library that is not served): parameters of handleIpChange.
 */
package org.pjsip.pjsua2;

public class IpChangeParam {
  private boolean restartListener = true;

  public boolean getRestartListener() {
    return restartListener;
  }

  public void setRestartListener(boolean value) {
    restartListener = value;
  }

  /**
   * Does nothing in this stub; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
