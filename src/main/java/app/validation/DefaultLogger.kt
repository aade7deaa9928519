/*
 * Routes the Logger callbacks into two overridable hooks. A null message becomes an empty line,
 * and a null exception is dropped with no output.
 */
package app.validation

import support.Logger

/**
 * Writes client messages to standard output and errors to standard error.
 */
open class DefaultLogger : Logger() {
    override fun logMessage(message: String?) = onWarning(message ?: "")

    override fun logError(exception: Exception?) {
        exception?.let { onFailure(it) }
    }

    open fun onWarning(message: String) = println(message)

    open fun onFailure(exception: Exception) = exception.printStackTrace()
}
