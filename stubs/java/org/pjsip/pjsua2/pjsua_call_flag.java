/*
 * Stand-in for pjsua2 (a native SIP library that is not served): call option flags.
 */
package org.pjsip.pjsua2;

public final class pjsua_call_flag {
  public final static int PJSUA_CALL_UNHOLD = 1;
}
