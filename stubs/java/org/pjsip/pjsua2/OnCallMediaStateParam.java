/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a call media change.
 */
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {

  /**
   * Empty here; pjsua2's delete frees the native struct.
   */
  public void delete() {
  }
}
