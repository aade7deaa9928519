/*
 * Stand-in for pjsua2 (a native SIP library that is not served): log settings.
 */
package org.pjsip.pjsua2;

public class LogConfig {
  private long level = 5;
  private long consoleLevel = 4;
  private long msgLogging = 1;

  public long getLevel() {
    return level;
  }

  public void setLevel(long value) {
    level = value;
  }

  public long getConsoleLevel() {
    return consoleLevel;
  }

  public void setConsoleLevel(long value) {
    consoleLevel = value;
  }

  public long getMsgLogging() {
    return msgLogging;
  }

  public void setMsgLogging(long value) {
    msgLogging = value;
  }

  /**
   * Empty here, unlike pjsua2, where delete frees native memory.
   */
  public void delete() {
  }
}
