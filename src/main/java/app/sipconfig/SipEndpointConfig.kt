/*
 * Wraps the library's endpoint and transport config objects and fills in the log level and user
 * agent. release frees both native objects, so neither may be used afterwards.
 */
package app.sipconfig

import app.sip.SipLogListener
import org.pjsip.pjsua2.EpConfig
import org.pjsip.pjsua2.TransportConfig

/**
 * Settings of the SIP endpoint: user agent, log level and the listener that gets the engine's
 * log output.
 */
class SipEndpointConfig(val logListener: SipLogListener?, private val userAgent: String) {
    /** DEBUG logs everything; RELEASE_WITH_SIP_MESSAGES logs the SIP messages and less detail. */
    enum class LogLevel(val level: Long) {
        DEBUG(5),
        RELEASE_WITH_SIP_MESSAGES(4),
    }

    val endpointConfig = EpConfig()
    val transportConfig = TransportConfig()

    fun setLogLevel(value: LogLevel) {
        endpointConfig.logConfig.level = value.level
        // Message logging is switched on at both log levels.
        endpointConfig.logConfig.msgLogging = 1
    }

    /** The app's user agent, followed by the SIP library's version. */
    fun setUserAgent(libVersion: String) {
        // Produces the app's agent, a space, then "pjsip/" followed by the library version.
        endpointConfig.uaConfig.userAgent = "$userAgent pjsip/$libVersion"
    }

    fun release() {
        endpointConfig.delete()
        transportConfig.delete()
    }
}
