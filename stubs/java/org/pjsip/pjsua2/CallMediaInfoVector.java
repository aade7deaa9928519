/*
 * Stand-in for pjsua2 (a native SIP library that is not served): the media lines of a call.
 */
package org.pjsip.pjsua2;

public class CallMediaInfoVector extends java.util.ArrayList<CallMediaInfo> {
  /**
   * Empty here; pjsua2's delete frees the native vector.
   */
  public void delete() {
  }
}
