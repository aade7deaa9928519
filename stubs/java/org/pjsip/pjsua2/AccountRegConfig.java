/*
 * Stand-in for pjsua2 (a native SIP library that is not served): registration settings of an account.
 */
package org.pjsip.pjsua2;

/**
 * pjsua2's also has retry interval, headers and registerOnAdd.
 */
public class AccountRegConfig {
  private String registrarUri = "";
  private long timeoutSec = 300;
  private long delayBeforeRefreshSec = 5;

  public String getRegistrarUri() {
    return registrarUri;
  }

  public void setRegistrarUri(String value) {
    registrarUri = value;
  }

  public long getTimeoutSec() {
    return timeoutSec;
  }

  public void setTimeoutSec(long value) {
    timeoutSec = value;
  }

  public long getDelayBeforeRefreshSec() {
    return delayBeforeRefreshSec;
  }

  public void setDelayBeforeRefreshSec(long value) {
    delayBeforeRefreshSec = value;
  }

  public void delete() {
  }
}
