package drm;

import util.DeviceInfo;

import crypto.DrmSchemeSpec;

import java.util.UUID;

@Deprecated
public final class DrmSchemeInfo implements DrmSchemeSpec {

  public final UUID uuid;

  public final byte[] data;

  public final boolean requiresSecureDecoder;

  /**
   * The data array is kept by reference, not copied, so callers must not change it afterwards.
   */
  public DrmSchemeInfo(UUID uuid, byte[] data, boolean requiresSecureDecoder) {
    this.uuid = uuid;
    this.data = data;
    this.requiresSecureDecoder = requiresSecureDecoder;
  }

  // True on Amazon devices with model AFTM or AFTB.
  public static final boolean isFireTv =
          "Amazon".equals(DeviceInfo.manufacturer)
                  && ("AFTM".equals(DeviceInfo.model) || "AFTB".equals(DeviceInfo.model));
}
