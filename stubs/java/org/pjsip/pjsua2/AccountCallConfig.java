/*
 * Stand-in for pjsua2 (a native SIP library that is not served): call settings of an account (session timer).
 */
package org.pjsip.pjsua2;

public class AccountCallConfig {
  private int timerUse = 1;
  private long timerMinSESec = 90;
  private long timerSessExpiresSec = 1800;

  public int getTimerUse() {
    return timerUse;
  }

  public void setTimerUse(int value) {
    timerUse = value;
  }

  public long getTimerMinSESec() {
    return timerMinSESec;
  }

  public void setTimerMinSESec(long value) {
    timerMinSESec = value;
  }

  public long getTimerSessExpiresSec() {
    return timerSessExpiresSec;
  }

  public void setTimerSessExpiresSec(long value) {
    timerSessExpiresSec = value;
  }

  /**
   * Empty; pjsua2 frees the native object here, unusable afterwards.
   */
  public void delete() {
  }
}
