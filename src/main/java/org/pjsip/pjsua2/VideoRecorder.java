/*
 * Wraps a native video recorder that a Java subclass can extend: the public constructor connects
 * this object to the native side so callbacks such as onMaxSize can reach Java overrides.
 * createVideoRecorder overloads set up the recording, and getAudioMedia and getVideoMedia expose
 * its media as owned wrappers. swigReleaseOwnership and swigTakeOwnership change both the Java
 * flag and the native side's record of ownership.
 */
package org.pjsip.pjsua2;

public class VideoRecorder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoRecorder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoRecorder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(VideoRecorder obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsua2JNI.delete_VideoRecorder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * director_connect must follow allocation, because it needs swigCPtr, which this(...) has just
   * set.
   */
  public VideoRecorder() {
    this(pjsua2JNI.new_VideoRecorder(), true);
    pjsua2JNI.VideoRecorder_director_connect(this, swigCPtr, true, true);
  }

  /**
   * Each shorter overload below drops trailing parameters and calls a different native entry,
   * leaving the omitted arguments to the native side.
   */
  public void createVideoRecorder(String file_name, int max_duration, MediaFormatVideo video_fmt, MediaFormatAudio audio_fmt, long options) {
    pjsua2JNI.VideoRecorder_createVideoRecorder__SWIG_0(swigCPtr, this, file_name, max_duration, MediaFormatVideo.getCPtr(video_fmt), video_fmt, MediaFormatAudio.getCPtr(audio_fmt), audio_fmt, options);
  }

  public void createVideoRecorder(String file_name, int max_duration, MediaFormatVideo video_fmt, MediaFormatAudio audio_fmt) {
    pjsua2JNI.VideoRecorder_createVideoRecorder__SWIG_1(swigCPtr, this, file_name, max_duration, MediaFormatVideo.getCPtr(video_fmt), video_fmt, MediaFormatAudio.getCPtr(audio_fmt), audio_fmt);
  }

  public void createVideoRecorder(String file_name, int max_duration, MediaFormatVideo video_fmt) {
    pjsua2JNI.VideoRecorder_createVideoRecorder__SWIG_2(swigCPtr, this, file_name, max_duration, MediaFormatVideo.getCPtr(video_fmt), video_fmt);
  }

  public void createVideoRecorder(String file_name, int max_duration) {
    pjsua2JNI.VideoRecorder_createVideoRecorder__SWIG_3(swigCPtr, this, file_name, max_duration);
  }

  public void createVideoRecorder(String file_name) {
    pjsua2JNI.VideoRecorder_createVideoRecorder__SWIG_4(swigCPtr, this, file_name);
  }

  /**
   * Wrapped with ownership true, so deleting the result frees what the native call returned.
   */
  public AudioMedia getAudioMedia() {
    return new AudioMedia(pjsua2JNI.VideoRecorder_getAudioMedia(swigCPtr, this), true);
  }

  public VideoMedia getVideoMedia() {
    return new VideoMedia(pjsua2JNI.VideoRecorder_getVideoMedia(swigCPtr, this), true);
  }

  /**
   * On a subclass, the explicit native entry runs the native base behaviour without dispatching
   * back into Java, so super.onMaxSize() in an override does not loop.
   */
  public void onMaxSize() {
    if (getClass() == VideoRecorder.class) pjsua2JNI.VideoRecorder_onMaxSize(swigCPtr, this); else
      pjsua2JNI.VideoRecorder_onMaxSizeSwigExplicitVideoRecorder(swigCPtr, this);
  }

  /**
   * After this, delete zeroes swigCPtr without freeing, and the native side is told the same.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    pjsua2JNI.VideoRecorder_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    pjsua2JNI.VideoRecorder_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clears ownership first so the delete that follows only detaches swigCPtr and frees nothing.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
