/*
 * Stand-in for pjsua2's AudioMediaVector2 (pjsua2 is a native SIP library that is not served): only the handle
 * that the app's own org.pjsip.pjsua2 video classes pass around.
 */
package org.pjsip.pjsua2;

public class AudioMediaVector2 {
  private final long cPtr;

  protected AudioMediaVector2(long cPtr, boolean cMemoryOwn) {
    this.cPtr = cPtr;
  }

  protected static long getCPtr(AudioMediaVector2 obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
}
