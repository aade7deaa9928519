/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a created media stream.
 */
package org.pjsip.pjsua2;

public class OnStreamCreatedParam {
  private long streamIdx = 0;

  public long getStreamIdx() {
    return streamIdx;
  }

  public void setStreamIdx(long value) {
    streamIdx = value;
  }

  /**
   * Empty in this stub; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
