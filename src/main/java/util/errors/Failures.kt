package util.errors

/**
 * Signals that the caller has supplied illegal arguments.
 */
fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}

/**
 * Signals that some invalid object state has been encountered.
 */
fun throwIllegalState(message: String) {
    throw IllegalStateException(message)
}

/**
 * Returns Nothing, so callers can use it where a value is expected.
 */
fun failVoid(message: String): Nothing = throw IllegalStateException(message)
