/*
 * Exception base whose constructors let an empty message fall back to the first non-empty message
 * in the cause chain, or else to the cause's class name.
 */
package de.zalriza.android.security.exceptions

open class CryptographicException : Exception {
    /**
     * An empty message is stored as null rather than as an empty string.
     */
    constructor(message: String) : super(if (message.isEmpty()) null else message)
    constructor(e: Exception?) : super(describe(e), e)
    constructor(message: String, e: Exception?) : super(if (message.isEmpty()) (describe(e)) else message, e)

    companion object {
        // First non-empty message along the cause chain, else the exception's class name
        private fun describe(e: Exception?): String? {
            var exception: Throwable? = e
            var message: String?
            do {
                message = exception?.message
                if (message == null) message = ""
                if (message.isNotEmpty()) return message
                exception = exception?.cause

            } while (exception != null)
            // Reached only when every message in the chain is null or empty; with no cause at all,
            // the message stays null.
            if(e != null) return e.javaClass.getName()
            return null
        }
    }
}
