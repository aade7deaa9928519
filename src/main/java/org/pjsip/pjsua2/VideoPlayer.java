/*
 * Wraps a native video player object that is created from a file and then enumerated for its media
 * ports. Every accessor forwards swigCPtr and this to the native side, and the enumeration results
 * are returned as owned vectors.
 */
package org.pjsip.pjsua2;

public class VideoPlayer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoPlayer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoPlayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(VideoPlayer obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  /**
   * Frees the native player only when this wrapper owns it; either way swigCPtr becomes 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_VideoPlayer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public int getVideoDevId() {
    return pjsua2JNI.VideoPlayer_getVideoDevId(swigCPtr, this);
  }

  public VideoPlayer() {
    this(pjsua2JNI.new_VideoPlayer(), true);
  }

  /**
   * Passes the file name to the native player; the result is not returned here.
   */
  public void createVideoPlayer(String file_name) {
    pjsua2JNI.VideoPlayer_createVideoPlayer(swigCPtr, this, file_name);
  }

  /**
   * The vector wrapper is created with ownership true, so its delete frees the native vector
   * returned by this call.
   */
  public AudioMediaVector2 mediaEnumPorts() {
    return new AudioMediaVector2(pjsua2JNI.VideoPlayer_mediaEnumPorts(swigCPtr, this), true);
  }

  public VideoMediaVector mediaEnumVidPorts() {
    return new VideoMediaVector(pjsua2JNI.VideoPlayer_mediaEnumVidPorts(swigCPtr, this), true);
  }

}
