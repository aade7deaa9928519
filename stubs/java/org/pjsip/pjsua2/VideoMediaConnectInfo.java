/*
 * Stand-in for pjsua2's VideoMediaConnectInfo (pjsua2 is a native SIP library that is not served): only the handle
 * that the app's own org.pjsip.pjsua2 video classes pass around.
 */
package org.pjsip.pjsua2;

public class VideoMediaConnectInfo {
  private final long cPtr;

  /**
   * cMemoryOwn goes unused in this stub, while pjsua2 keeps it to decide who frees the native
   * object behind cPtr.
   */
  protected VideoMediaConnectInfo(long cPtr, boolean cMemoryOwn) {
    this.cPtr = cPtr;
  }

  protected static long getCPtr(VideoMediaConnectInfo obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
}
