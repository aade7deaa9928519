/*
 * Walks cause chains in two ways. findCause returns the first link that is an instance of a type.
 * unwrap peels off listed wrapper types until it reaches a link that is not one of them, or one
 * that has no cause.
 */
package util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.ExecutionException;

/**
 * Looks through the cause chain of a throwable.
 */
public final class ExceptionCauseFinder {

    private ExceptionCauseFinder() {}

    /**
     * Returns the first throwable of the given type in the chain, starting with the throwable
     * itself, or null.
     */
    public static <T extends Throwable> T findCause(Throwable throwable, Class<T> type) {
        Throwable current = throwable;
        // A null throwable skips the loop and gives null.
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            // Throwable.getCause itself reports null for a self cause, so this check only matters
            // for subclasses that override getCause.
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return null;
    }

    /**
     * Strips the wrappers that carry a checked exception through unchecked code.
     */
    public static Throwable unwrap(Throwable throwable) {
        Throwable current = throwable;
        // Only an exact RuntimeException is peeled, not its subclasses, so an
        // IllegalStateException wrapping an IOException comes back unchanged. A wrapper without a
        // cause is returned itself. A null argument is not allowed, since getCause is called on it
        // at once.
        while (current.getCause() != null && current.getCause() != current
                && (current.getClass() == RuntimeException.class
                || current instanceof ExecutionException
                || current instanceof InvocationTargetException
                || current instanceof UndeclaredThrowableException)) {
            current = current.getCause();
        }
        return current;
    }
}
