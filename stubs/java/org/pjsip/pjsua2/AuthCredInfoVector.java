/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a list of credentials.
 */
package org.pjsip.pjsua2;

public class AuthCredInfoVector extends java.util.ArrayList<AuthCredInfo> {
  public void delete() {
  }
}
