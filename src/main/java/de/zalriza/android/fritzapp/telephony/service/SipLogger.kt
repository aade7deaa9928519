/*
 * Forwards SIP engine log output to the file logger under the SIP tag. Errors are logged at info
 * level together with their exception.
 */
package de.zalriza.android.fritzapp.telephony.service

import de.zalriza.android.fundamentals.logger.FileLogger
import app.sip.SipLogListener

internal object SipLogger : SipLogListener {
    override fun onInfo(message: String) {
        FileLogger.info("SIP", message)
    }

    override fun onError(exception: Exception) {
        FileLogger.infoWithException("SIP", "", exception)
    }
}
