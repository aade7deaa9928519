/*
 * Turns two entries of a DRM session's key status map into a pair of remaining durations, license
 * first and playback second, using one fallback value for any entry that is missing or cannot be
 * read.
 */
package drm;

import android.util.Pair;

import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

/**
 * Reads the remaining license and playback durations from a DRM session.
 */
@Deprecated
public final class DrmSessionDurations {
    /**
     * Parses the entry for key as a decimal long, so "3600" gives 3600. A null map, an absent key
     * or text such as "abc" all return the same fallback number.
     */
    private static long parseLongValue(Map<String, String> infoMap, String key) {
        if (infoMap != null) {
            try {
                String valueString = infoMap.get(key);
                if (valueString != null) {
                    return Long.parseLong(valueString);
                }
            } catch (NumberFormatException e) {
                return -9223372036854775807L;
            }
        }

        return -9223372036854775807L;
    }

    public static Pair<Long, Long> getRemainingDurations(DrmSession drmSession) {
        Map<String, String> infoMap = drmSession.queryKeyStatus();
        // A null status map returns null rather than a pair of fallbacks, so callers must check
        // for null.
        if (infoMap == null) {
            return null;
        } else {
            return new Pair<>(parseLongValue(infoMap, "LicenseDurationRemaining"), parseLongValue(infoMap, "PlaybackDurationRemaining"));
        }
    }
}
