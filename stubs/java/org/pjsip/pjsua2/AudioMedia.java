/*
 * Stand-in for pjsua2's AudioMedia (pjsua2 is a native SIP library that is not served): a port of
 * the conference bridge (0 = the sound device, call id + 1 = a call). The stand-in has no sound:
 * connecting ports records the link in the endpoint, setting levels only checks its argument.
 */
package org.pjsip.pjsua2;

public class AudioMedia {
  private final long port;

  protected AudioMedia(long cPtr, boolean cMemoryOwn) {
    port = cPtr;
  }

  public void startTransmit(AudioMedia sink) throws Exception {
    // A null sink gives this stub's error, where pjsua2's SWIG binding throws
    // NullPointerException.
    if (sink == null) throw Endpoint.error("AudioMedia.startTransmit", "no sink (PJ_EINVAL)");
    Endpoint.instance().link(port, sink.port, true);
  }

  public void stopTransmit(AudioMedia sink) throws Exception {
    if (sink == null) throw Endpoint.error("AudioMedia.stopTransmit", "no sink (PJ_EINVAL)");
    Endpoint.instance().link(port, sink.port, false);
  }

  public void adjustRxLevel(float level) throws Exception {
    if (level < 0) throw Endpoint.error("AudioMedia.adjustRxLevel", "negative level (PJ_EINVAL)");
  }

  public void delete() {
  }
}
