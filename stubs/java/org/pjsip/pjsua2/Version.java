/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the library version.
 */
package org.pjsip.pjsua2;

public class Version {
  private String full = "";

  public String getFull() {
    return full;
  }

  public void setFull(String value) {
    full = value;
  }

  /**
   * Empty here; pjsua2 frees native memory.
   */
  public void delete() {
  }
}
