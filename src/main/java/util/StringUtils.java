/*
 * Null-tolerant string helpers: null counts as empty, two nulls count as equal, and null never
 * equals a string.
 */
package util;

/**
 * String checks used by the client.
 */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
