/*
 * Stand-in for pjsua2 (a native SIP library that is not served): endpoint settings.
 */
package org.pjsip.pjsua2;

public class EpConfig {
  private UaConfig uaConfig = new UaConfig();
  private LogConfig logConfig = new LogConfig();

  public UaConfig getUaConfig() {
    return uaConfig;
  }

  public void setUaConfig(UaConfig value) {
    uaConfig = value;
  }

  public LogConfig getLogConfig() {
    return logConfig;
  }

  public void setLogConfig(LogConfig value) {
    logConfig = value;
  }

  /**
   * Empty here; pjsua2's delete frees the native config.
   */
  public void delete() {
  }
}
