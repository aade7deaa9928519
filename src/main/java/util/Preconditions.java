/*
 * Each check returns its argument unchanged, so it can sit inline in an assignment or a
 * constructor call.
 */
package util;

import org.jetbrains.annotations.Contract;

/**
 * Argument checks used by the client; each throws IllegalArgumentException naming the argument.
 */
public final class Preconditions {

    private Preconditions() {}

    /**
     * The Contract tells JetBrains null analysis that a null first argument always throws, so
     * later uses count as non-null.
     */
    @Contract("null, _ -> fail")
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Argument " + name + " must not be null.");
        }
        return value;
    }

    @Contract("null, _ -> fail")
    public static String checkNotEmpty(String value, String name) {
        // Rejects null as well as the empty string; a string made of a single space passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Argument " + name + " must not be empty.");
        }
        return value;
    }

    /**
     * Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass, while 0 and 11
     * throw.
     */
    public static int checkInRange(int value, String name, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException("Argument " + name + " must be in range " + min + ".." + max + ", but is " + value + ".");
        }
        return value;
    }
}
