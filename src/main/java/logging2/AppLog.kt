/*
 * Forwards debug, warning and error logs to the one Logger set through initialize; until then,
 * every log method throws IllegalStateException rather than dropping the message.
 */
package logging2

/**
 * This singleton provides and initialize and logging functions, if no initialize function is called,
 * an IllegalStateException is thrown.
 */
object AppLog : Logger {

    private var loggingProvider: Logger? = null

    override fun logDebug(tag: String?, message: String?, exception: Throwable?) {
        // The provider call returns non-null Unit, so the elvis branch fires only when no provider
        // is set.
        loggingProvider?.logDebug(tag, message, exception)
            ?: throw IllegalStateException("Call initialize() first!")
    }

    override fun logWarning(tag: String?, message: String?, exception: Throwable?) {
        loggingProvider?.logWarning(tag, message, exception)
            ?: throw IllegalStateException("Call initialize() first!")
    }

    override fun logError(tag: String?, message: String?, exception: Throwable?) {
        loggingProvider?.logError(tag, message, exception)
            ?: throw IllegalStateException("Call initialize() first!")
    }

    /**
     * A later call replaces the provider, and subsequent logs go to the new one.
     */
    fun initialize(loggingProvider: Logger) {
        AppLog.loggingProvider = loggingProvider
    }

}
