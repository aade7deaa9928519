/*
 * Classifies exceptions from the SIP library by searching their message for a status name in
 * parentheses. An exception without a message matches neither check.
 */
package app.sip2

/**
 * Tells the SIP library's errors apart by the status name in their message.
 */
internal object ErrorClassifier {
    /** The call id is not (or no longer) valid. */
    fun isInvalidCall(e: Exception): Boolean {
        val message = e.message ?: return false
        // Both an invalid argument and an already terminated session count as an invalid call.
        return message.contains("(PJ_EINVAL)") || message.contains("(PJSIP_ESESSIONTERMINATED)")
    }

    /** The remote side does not take DTMF digits in RTP (RFC 2833). */
    fun isRfc2833Unsupported(e: Exception): Boolean {
        return e.message?.contains("(PJMEDIA_RTP_EREMNORFC2833)") == true
    }
}
