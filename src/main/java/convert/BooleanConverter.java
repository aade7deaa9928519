/*
 * Any non-zero int reads as true, not just 1, and writing back always yields 0 or 1.
 */
package convert;

/**
 * Converts the 0/1 flags of the box's XML values to booleans and back.
 */
public final class BooleanConverter {

    private BooleanConverter() {}

    public static boolean toBoolean(int value) {
        return value != 0;
    }

    public static Boolean toBooleanObject(Integer value) {
        // A null Integer stays null rather than becoming false.
        return value == null ? null : value != 0;
    }

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
