/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a codec and its priority.
 */
package org.pjsip.pjsua2;

public class CodecInfo {
  private String codecId = "";
  private short priority = 0;

  public String getCodecId() {
    return codecId;
  }

  public void setCodecId(String value) {
    codecId = value;
  }

  public short getPriority() {
    return priority;
  }

  public void setPriority(short value) {
    priority = value;
  }

  /**
   * Empty here, unlike pjsua2, which frees the native struct.
   */
  public void delete() {
  }
}
