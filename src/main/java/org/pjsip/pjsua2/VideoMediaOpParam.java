/*
 * Wraps a native structure that carries one info record per video media operation: add, update,
 * remove, connect and disconnect. Each getter wraps the address of a member as a non-owning view,
 * and each setter hands the value's native address to the native side. Whether this wrapper frees
 * the structure depends on swigCMemOwn, which delete and swigRelease keep consistent with
 * swigCPtr.
 */
package org.pjsip.pjsua2;

public class VideoMediaOpParam {
  /**
   * Native address of the wrapped structure, or 0 once deleted or released.
   */
  private transient long swigCPtr;
  /**
   * When true, delete must free the native structure; when false, another owner does.
   */
  protected transient boolean swigCMemOwn;

  protected VideoMediaOpParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, so a null argument reaches native calls as a null address.
   */
  protected static long getCPtr(VideoMediaOpParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Moves ownership out of this wrapper: the flag is cleared before delete, so delete only zeroes
   * swigCPtr and does not free; returns the address, or 0 for null; throws when this wrapper is
   * not the owner.
   */
  protected static long swigRelease(VideoMediaOpParam obj) {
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
   * Synchronized, and the flag is cleared before the native free, so a second call (for example
   * from finalize) finds swigCPtr at 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_VideoMediaOpParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public VideoMediaOpParam() {
    this(pjsua2JNI.new_VideoMediaOpParam(), true);
  }

  /**
   * The result is built with ownership false, so deleting it never frees memory inside this
   * structure; a 0 address becomes null.
   */
  public VideoMediaAddInfo getAddInfo() {
    long cPtr = pjsua2JNI.VideoMediaOpParam_addInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoMediaAddInfo(cPtr, false);
  }

  /**
   * Passes both the address (0 when value is null) and the Java object itself.
   */
  public void setAddInfo(VideoMediaAddInfo value) {
    pjsua2JNI.VideoMediaOpParam_addInfo_set(swigCPtr, this, VideoMediaAddInfo.getCPtr(value), value);
  }

  public VideoMediaUpdateInfo getUpdateInfo() {
    long cPtr = pjsua2JNI.VideoMediaOpParam_updateInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoMediaUpdateInfo(cPtr, false);
  }

  public void setUpdateInfo(VideoMediaUpdateInfo value) {
    pjsua2JNI.VideoMediaOpParam_updateInfo_set(swigCPtr, this, VideoMediaUpdateInfo.getCPtr(value), value);
  }

  public VideoMediaRemoveInfo getRemoveInfo() {
    long cPtr = pjsua2JNI.VideoMediaOpParam_removeInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoMediaRemoveInfo(cPtr, false);
  }

  public void setRemoveInfo(VideoMediaRemoveInfo value) {
    pjsua2JNI.VideoMediaOpParam_removeInfo_set(swigCPtr, this, VideoMediaRemoveInfo.getCPtr(value), value);
  }

  public VideoMediaConnectInfo getConnectInfo() {
    long cPtr = pjsua2JNI.VideoMediaOpParam_connectInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoMediaConnectInfo(cPtr, false);
  }

  public void setConnectInfo(VideoMediaConnectInfo value) {
    pjsua2JNI.VideoMediaOpParam_connectInfo_set(swigCPtr, this, VideoMediaConnectInfo.getCPtr(value), value);
  }

  public VideoMediaDisconnectInfo getDisconnectInfo() {
    long cPtr = pjsua2JNI.VideoMediaOpParam_disconnectInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoMediaDisconnectInfo(cPtr, false);
  }

  public void setDisconnectInfo(VideoMediaDisconnectInfo value) {
    pjsua2JNI.VideoMediaOpParam_disconnectInfo_set(swigCPtr, this, VideoMediaDisconnectInfo.getCPtr(value), value);
  }

}
