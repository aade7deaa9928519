/*
 * Stand-in for pjsua2 (a native SIP library that is not served): call options.
 */
package org.pjsip.pjsua2;

public class CallSetting {
  private long flag = 0;

  public long getFlag() {
    return flag;
  }

  public void setFlag(long value) {
    flag = value;
  }

  /**
   * Does nothing here; pjsua2's delete frees native memory.
   */
  public void delete() {
  }
}
