/*
 * Stand-in for pjsua2 (a native SIP library that is not served): transport settings.
 */
package org.pjsip.pjsua2;

public class TransportConfig {
  private long port = 0;
  private int qosType = 0;

  public long getPort() {
    return port;
  }

  public void setPort(long value) {
    port = value;
  }

  public int getQosType() {
    return qosType;
  }

  public void setQosType(int value) {
    qosType = value;
  }

  /**
   * Empty here, unlike pjsua2, where delete frees native memory.
   */
  public void delete() {
  }
}
