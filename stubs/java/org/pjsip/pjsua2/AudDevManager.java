/*
 * Stand-in for pjsua2's AudDevManager (pjsua2 is a native SIP library that is not served): the
 * sound device, which is port 0 of the conference bridge for both capture and playback.
 */
package org.pjsip.pjsua2;

public class AudDevManager {
  public AudioMedia getCaptureDevMedia() {
    return new AudioMedia(0, false);
  }

  public AudioMedia getPlaybackDevMedia() {
    return new AudioMedia(0, false);
  }

  public void delete() {
  }
}
