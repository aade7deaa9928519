/*
 * Stand-in for pjsua2 (a native SIP library that is not served): media states of a call.
 */
package org.pjsip.pjsua2;

public final class pjsua_call_media_status {
  public final static int PJSUA_CALL_MEDIA_NONE = 0;
  public final static int PJSUA_CALL_MEDIA_ACTIVE = 1;
  public final static int PJSUA_CALL_MEDIA_LOCAL_HOLD = 2;
  public final static int PJSUA_CALL_MEDIA_REMOTE_HOLD = 3;
  public final static int PJSUA_CALL_MEDIA_ERROR = 4;
}
