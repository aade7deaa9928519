/*
 * Holds one SIP client's account data, fixed at construction, plus a media mode and a session
 * timer policy. These start as NORMAL and NONE and change only through their setters.
 */
package app.sipconfig

/**
 * Settings of one SIP client: registrar ("host:port"), identity, credentials, media mode and
 * session timer policy.
 */
class CallMedia(
    val registrar: String,
    val isAnonymous: Boolean,
    val userName: String,
    val password: String,
) {
    /** NORMAL connects the call to the sound device; LOCAL loops the microphone back to the speaker; REMOTE sends the call audio back to the caller. */
    enum class MediaMode { NORMAL, LOCAL, REMOTE }

    /** How the session timer is used. */
    enum class RegistrationPolicy { NONE, BY_REQUEST, ALWAYS }

    private var mediaMode = MediaMode.NORMAL

    var sessionTimer = RegistrationPolicy.NONE
        private set

    /**
     * The next three values are fixed for every client: registration lasts 300 seconds, refresh
     * waits 5 seconds, and IPv6 is off.
     */
    val registrationTimeoutSec: Long = 300

    val delayBeforeRefreshSec: Long = 5

    val useIpv6: Boolean = false

    fun mediaMode(): MediaMode = mediaMode

    fun setMediaMode(value: MediaMode) {
        mediaMode = value
    }

    fun setRegistrationPolicy(value: RegistrationPolicy) {
        sessionTimer = value
    }
}
