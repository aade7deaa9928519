/*
 * Declares three logging levels; each takes a message, optional tag and throwable.
 */
package logging

interface Logger {

    fun log(tag: String = "", message: String, throwable: Throwable? = null)
    fun logWarning(tag: String = "", message: String, throwable: Throwable? = null)
    fun logError(tag: String = "", message: String, throwable: Throwable? = null)
}
