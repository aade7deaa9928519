/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a list of codecs.
 */
package org.pjsip.pjsua2;

public class CodecInfoVector2 extends java.util.ArrayList<CodecInfo> {
  /**
   * Empty here; pjsua2 frees the native vector.
   */
  public void delete() {
  }
}
