/*
 * Stand-in for pjsua2 (a native SIP library that is not served): user agent settings.
 */
package org.pjsip.pjsua2;

public class UaConfig {
  private String userAgent = "";

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent(String value) {
    userAgent = value;
  }

  /**
   * Empty in this stub; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
