/*
 * Wraps a native record that names, by mediaId, the media to update. Ownership follows
 * swigCMemOwn: delete frees only when it is true, and swigRelease hands the address to a new
 * owner.
 */
package org.pjsip.pjsua2;

public class VideoMediaUpdateInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoMediaUpdateInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoMediaUpdateInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(VideoMediaUpdateInfo obj) {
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
   * The pointer is zeroed even when not owned, so later accessors pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_VideoMediaUpdateInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Each get and set goes through the native side; the Java object keeps no copy of the value.
   */
  public long getMediaId() {
    return pjsua2JNI.VideoMediaUpdateInfo_mediaId_get(swigCPtr, this);
  }

  public void setMediaId(long value) {
    pjsua2JNI.VideoMediaUpdateInfo_mediaId_set(swigCPtr, this, value);
  }

  /**
   * Creates a new native record owned by this wrapper.
   */
  public VideoMediaUpdateInfo() {
    this(pjsua2JNI.new_VideoMediaUpdateInfo(), true);
  }

}
