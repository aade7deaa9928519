/*
 * Stand-in for pjsua2's native method table (pjsua2 is a native SIP library that is not served):
 * only the entries that the app's own org.pjsip.pjsua2 video classes call. Their value structs
 * live in a plain handle table; the stand-in has no video engine, so playing or recording video
 * fails with UnsupportedOperationException.
 */
package org.pjsip.pjsua2;

import java.util.HashMap;
import java.util.Map;

public class pjsua2JNI {
  private static final Map<Long, Map<String, Object>> objects = new HashMap<>();
  private static long next = 1;

  private static synchronized long alloc() {
    objects.put(next, new HashMap<>());
    return next++;
  }

  private static synchronized void free(long cPtr) {
    objects.remove(cPtr);
  }

  private static synchronized Object get(long cPtr, String field) {
    Map<String, Object> fields = objects.get(cPtr);
    if (fields == null) throw new NullPointerException("deleted object");
    return fields.get(field);
  }

  private static synchronized void set(long cPtr, String field, Object value) {
    Map<String, Object> fields = objects.get(cPtr);
    if (fields == null) throw new NullPointerException("deleted object");
    fields.put(field, value);
  }

  private static synchronized long struct(long cPtr, String field) {
    Object value = get(cPtr, field);
    if (value == null) {
      value = alloc();
      set(cPtr, field, value);
    }
    return (Long) value;
  }

  private static long number(long cPtr, String field) {
    Object value = get(cPtr, field);
    return value == null ? 0 : (Long) value;
  }

  private static UnsupportedOperationException noVideo() {
    return new UnsupportedOperationException("the pjsua2 stand-in has no video");
  }

  public static long new_VideoMediaOpParam() { return alloc(); }
  public static void delete_VideoMediaOpParam(long cPtr) { free(cPtr); }
  public static long VideoMediaOpParam_addInfo_get(long cPtr, VideoMediaOpParam self) { return struct(cPtr, "addInfo"); }
  public static void VideoMediaOpParam_addInfo_set(long cPtr, VideoMediaOpParam self, long value, VideoMediaAddInfo v) { set(cPtr, "addInfo", value); }
  public static long VideoMediaOpParam_updateInfo_get(long cPtr, VideoMediaOpParam self) { return struct(cPtr, "updateInfo"); }
  public static void VideoMediaOpParam_updateInfo_set(long cPtr, VideoMediaOpParam self, long value, VideoMediaUpdateInfo v) { set(cPtr, "updateInfo", value); }
  public static long VideoMediaOpParam_removeInfo_get(long cPtr, VideoMediaOpParam self) { return struct(cPtr, "removeInfo"); }
  public static void VideoMediaOpParam_removeInfo_set(long cPtr, VideoMediaOpParam self, long value, VideoMediaRemoveInfo v) { set(cPtr, "removeInfo", value); }
  public static long VideoMediaOpParam_connectInfo_get(long cPtr, VideoMediaOpParam self) { return struct(cPtr, "connectInfo"); }
  public static void VideoMediaOpParam_connectInfo_set(long cPtr, VideoMediaOpParam self, long value, VideoMediaConnectInfo v) { set(cPtr, "connectInfo", value); }
  public static long VideoMediaOpParam_disconnectInfo_get(long cPtr, VideoMediaOpParam self) { return struct(cPtr, "disconnectInfo"); }
  public static void VideoMediaOpParam_disconnectInfo_set(long cPtr, VideoMediaOpParam self, long value, VideoMediaDisconnectInfo v) { set(cPtr, "disconnectInfo", value); }

  public static long new_VideoMediaRemoveInfo() { return alloc(); }
  public static void delete_VideoMediaRemoveInfo(long cPtr) { free(cPtr); }
  public static long VideoMediaRemoveInfo_mediaId_get(long cPtr, VideoMediaRemoveInfo self) { return number(cPtr, "mediaId"); }
  public static void VideoMediaRemoveInfo_mediaId_set(long cPtr, VideoMediaRemoveInfo self, long value) { set(cPtr, "mediaId", value); }

  public static long new_VideoMediaUpdateInfo() { return alloc(); }
  public static void delete_VideoMediaUpdateInfo(long cPtr) { free(cPtr); }
  public static long VideoMediaUpdateInfo_mediaId_get(long cPtr, VideoMediaUpdateInfo self) { return number(cPtr, "mediaId"); }
  public static void VideoMediaUpdateInfo_mediaId_set(long cPtr, VideoMediaUpdateInfo self, long value) { set(cPtr, "mediaId", value); }

  public static long new_VideoPlayer() { return alloc(); }
  public static void delete_VideoPlayer(long cPtr) { free(cPtr); }
  public static int VideoPlayer_getVideoDevId(long cPtr, VideoPlayer self) { throw noVideo(); }
  public static void VideoPlayer_createVideoPlayer(long cPtr, VideoPlayer self, String fileName) { throw noVideo(); }
  public static long VideoPlayer_mediaEnumPorts(long cPtr, VideoPlayer self) { throw noVideo(); }
  public static long VideoPlayer_mediaEnumVidPorts(long cPtr, VideoPlayer self) { throw noVideo(); }

  public static long new_VideoRecorder() { return alloc(); }
  public static void delete_VideoRecorder(long cPtr) { free(cPtr); }
  public static void VideoRecorder_director_connect(VideoRecorder self, long cPtr, boolean memOwn, boolean weakGlobal) { }
  public static void VideoRecorder_change_ownership(VideoRecorder self, long cPtr, boolean takeOrRelease) { }
  public static void VideoRecorder_createVideoRecorder__SWIG_0(long cPtr, VideoRecorder self, String fileName, int maxDuration, long videoFmt, MediaFormatVideo v, long audioFmt, MediaFormatAudio a, long options) { throw noVideo(); }
  public static void VideoRecorder_createVideoRecorder__SWIG_1(long cPtr, VideoRecorder self, String fileName, int maxDuration, long videoFmt, MediaFormatVideo v, long audioFmt, MediaFormatAudio a) { throw noVideo(); }
  public static void VideoRecorder_createVideoRecorder__SWIG_2(long cPtr, VideoRecorder self, String fileName, int maxDuration, long videoFmt, MediaFormatVideo v) { throw noVideo(); }
  public static void VideoRecorder_createVideoRecorder__SWIG_3(long cPtr, VideoRecorder self, String fileName, int maxDuration) { throw noVideo(); }
  public static void VideoRecorder_createVideoRecorder__SWIG_4(long cPtr, VideoRecorder self, String fileName) { throw noVideo(); }
  public static long VideoRecorder_getAudioMedia(long cPtr, VideoRecorder self) { throw noVideo(); }
  public static long VideoRecorder_getVideoMedia(long cPtr, VideoRecorder self) { throw noVideo(); }
  public static void VideoRecorder_onMaxSize(long cPtr, VideoRecorder self) { }
  public static void VideoRecorder_onMaxSizeSwigExplicitVideoRecorder(long cPtr, VideoRecorder self) { }
}
