/*
 * Stand-in for pjsua2's MediaFormatVideo (pjsua2 is a native SIP library that is not served): only the handle
 * that the app's own org.pjsip.pjsua2 video classes pass around.
 */
package org.pjsip.pjsua2;

public class MediaFormatVideo {
  private final long cPtr;

  /**
   * cMemoryOwn is dropped here, while pjsua2 keeps it to decide who frees the native memory behind
   * cPtr.
   */
  protected MediaFormatVideo(long cPtr, boolean cMemoryOwn) {
    this.cPtr = cPtr;
  }

  protected static long getCPtr(MediaFormatVideo obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
}
