/*
 * Holds one int identifier, assigned at class initialization rather than as a compile-time
 * constant.
 */
package resources.ids;

/**
 * Resource identifier values.
 */
public final class StyleIds {

    public static final int spacingId;

    static {
        spacingId = 2131166272;
    }

}
