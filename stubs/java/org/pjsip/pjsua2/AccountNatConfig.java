/*
 * Stand-in for pjsua2 (a native SIP library that is not served): NAT settings of an account.
 */
package org.pjsip.pjsua2;

/**
 * Two fields; pjsua2's adds STUN, ICE, TURN.
 */
public class AccountNatConfig {
  private int viaRewriteUse = 1;
  private int sdpNatRewriteUse = 0;

  public int getViaRewriteUse() {
    return viaRewriteUse;
  }

  public void setViaRewriteUse(int value) {
    viaRewriteUse = value;
  }

  public int getSdpNatRewriteUse() {
    return sdpNatRewriteUse;
  }

  public void setSdpNatRewriteUse(int value) {
    sdpNatRewriteUse = value;
  }

  public void delete() {
  }
}
