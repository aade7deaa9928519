/*
 * Stand-in for pjsua2 (a native SIP library that is not served): a snapshot of a call.
 */
package org.pjsip.pjsua2;

/**
 * Empty in this stub, unlike pjsua2, where delete frees the native object behind the proxy.
 */
public class CallInfo {
  private int id = -1;
  private int state = 0;
  private int lastStatusCode = 0;
  private String lastReason = "";
  private String localUri = "";
  private String remoteUri = "";
  private CallMediaInfoVector media = new CallMediaInfoVector();

  public int getId() {
    return id;
  }

  public void setId(int value) {
    id = value;
  }

  public int getState() {
    return state;
  }

  public void setState(int value) {
    state = value;
  }

  public int getLastStatusCode() {
    return lastStatusCode;
  }

  public void setLastStatusCode(int value) {
    lastStatusCode = value;
  }

  public String getLastReason() {
    return lastReason;
  }

  public void setLastReason(String value) {
    lastReason = value;
  }

  public String getLocalUri() {
    return localUri;
  }

  public void setLocalUri(String value) {
    localUri = value;
  }

  public String getRemoteUri() {
    return remoteUri;
  }

  public void setRemoteUri(String value) {
    remoteUri = value;
  }

  public CallMediaInfoVector getMedia() {
    return media;
  }

  public void setMedia(CallMediaInfoVector value) {
    media = value;
  }

  public void delete() {
  }
}
