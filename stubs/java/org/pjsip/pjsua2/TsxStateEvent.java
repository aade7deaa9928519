/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a transaction state event.
 */
package org.pjsip.pjsua2;

public class TsxStateEvent {
  private TsxStateEventSrc src = new TsxStateEventSrc();

  public TsxStateEventSrc getSrc() {
    return src;
  }

  public void setSrc(TsxStateEventSrc value) {
    src = value;
  }

  /**
   * Empty here; pjsua2 frees the native struct.
   */
  public void delete() {
  }
}
