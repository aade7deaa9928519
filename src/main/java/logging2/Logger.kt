package logging2

/**
 * This interface sets up the methods which need to be implemented in order to configure a Logger
 * of messages.
 */
interface Logger {

    /**
     * This function records debug messages that can be useful for debugging.
     *
     * @param tag The name of the class that logs the message.
     * @param message The message text that you want to log.
     * @param exception The stack trace that led up to the message. This value is optional.
     */
    fun logDebug(tag: String?, message: String?, exception: Throwable? = null)

    /**
     * This function records warning messages that may indicate something went wrong.
     *
     * @param tag The name of the class that logs the message.
     * @param message The message text that you want to log.
     * @param exception The stack trace that led up to the warning. This value is optional.
     */
    fun logWarning(tag: String?, message: String?, exception: Throwable? = null)

    /**
     * This function records error messages when they occur.
     *
     * @param tag The name of the class that the error occurred in.
     * @param message The message text that you want to log.
     * @param exception The stack trace that led up to the error. This value is optional.
     */
    fun logError(tag: String?, message: String?, exception: Throwable? = null)

}
