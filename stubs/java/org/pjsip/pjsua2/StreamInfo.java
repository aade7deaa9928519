/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the negotiated stream of a media line.
 */
package org.pjsip.pjsua2;

public class StreamInfo {
  private String codecName = "";

  public String getCodecName() {
    return codecName;
  }

  public void setCodecName(String value) {
    codecName = value;
  }

  /**
   * Does nothing in this stub; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
