/*
 * Stand-in for pjsua2 (a native SIP library that is not served): SIP settings of an account.
 */
package org.pjsip.pjsua2;

/**
 * Two fields; pjsua2's adds proxies and transport choice.
 */
public class AccountSipConfig {
  private AuthCredInfoVector authCreds = new AuthCredInfoVector();
  private int ipv6Use = 0;

  public AuthCredInfoVector getAuthCreds() {
    return authCreds;
  }

  public void setAuthCreds(AuthCredInfoVector value) {
    authCreds = value;
  }

  public int getIpv6Use() {
    return ipv6Use;
  }

  public void setIpv6Use(int value) {
    ipv6Use = value;
  }

  public void delete() {
  }
}
