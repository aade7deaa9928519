/*
 * Wraps a given exception, copying its message and chaining it as cause.
 */
package de.zalriza.android.database.database.exception

class DatabaseBlockingAccessException(
    cause: Exception,
) : Exception(cause.message, cause)
