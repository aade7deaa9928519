/*
 * Stand-in for pjsua2 (a native SIP library that is not served): media settings of an account.
 */
package org.pjsip.pjsua2;

/**
 * Two fields; pjsua2's also has SRTP and more.
 */
public class AccountMediaConfig {
  private TransportConfig transportConfig = new TransportConfig();
  private int ipv6Use = 0;

  public TransportConfig getTransportConfig() {
    return transportConfig;
  }

  public void setTransportConfig(TransportConfig value) {
    transportConfig = value;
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
