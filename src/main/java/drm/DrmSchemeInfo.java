/*
 * Deprecated CryptoConfig holding a DRM scheme UUID, its data bytes and whether a secure decoder
 * is required. It also has a static device flag that is computed once, when the class loads.
 */
package drm;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.decoder.CryptoConfig;

import java.util.UUID;

@Deprecated
public final class DrmSchemeInfo implements CryptoConfig {

  public final UUID uuid;

  public final byte[] data;

  public final boolean requiresSecureDecoder;

  public DrmSchemeInfo(UUID uuid, byte[] data, boolean requiresSecureDecoder) {
    this.uuid = uuid;
    // Stores the array reference as given, so the public final field does not stop its contents
    // from being changed.
    this.data = data;
    this.requiresSecureDecoder = requiresSecureDecoder;
  }

  // True on Amazon devices with model AFTM or AFTB.
  public static final boolean isFireTv =
          "Amazon".equals(Util.MANUFACTURER)
                  && ("AFTM".equals(Util.MODEL) || "AFTB".equals(Util.MODEL));
}
