/*
 * Chooses one Permission from the caller's two preference flags and the box's offered list, trying
 * RW before RO.
 */
package util;

import de.zalriza.efa.api.models.appregistration.Permission;

/**
 * Picks the default right to ask for from the rights that the box can grant.
 */
public final class RightsUtils {

    private RightsUtils() {}

    /**
     * Read and write when preferred and offered, else read only when preferred and offered, else
     * no access. The offered rights are a comma separated list such as "NO,RO,RW".
     */
    public static Permission resolve(boolean readWrite, boolean readOnly, String offeredRights) {
        // Spaces are removed and the list is framed with commas, so each right matches only as a
        // whole token: "NO, RW" becomes ",NO,RW,", which contains ",RW,". A null list stays empty
        // and yields NO.
        final String offered = offeredRights == null ? "" : "," + offeredRights.replace(" ", "") + ",";
        if (readWrite && offered.contains("," + Permission.RW.name() + ",")) {
            return Permission.RW;
        }
        if (readOnly && offered.contains("," + Permission.RO.name() + ",")) {
            return Permission.RO;
        }
        return Permission.NO;
    }
}
