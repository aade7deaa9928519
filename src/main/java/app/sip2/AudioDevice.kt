/*
 * Wraps a pjsua2 audio device manager so that it can be released once and then guards every later
 * access.
 */
package app.sip2

import org.pjsip.pjsua2.AudDevManager
import org.pjsip.pjsua2.AudioMedia

class AudioDevice internal constructor(audioDeviceManager: AudDevManager) {
    companion object

    private var audDevManager: AudDevManager? = audioDeviceManager

    /**
     * The field is cleared before delete runs, so a second call does nothing.
     */
    fun release() {
        if (audDevManager != null) {
            val audioDevManager = audDevManager
            audDevManager = null
            audioDevManager!!.delete()
        }
    }

    /**
     * Both getters throw IllegalStateException through checkNotNull after release.
     */
    val captureMedia: AudioMedia
        get() {
            checkNotNull(audDevManager) { "access after delete() has been called" }
            return audDevManager!!.captureDevMedia
        }

    val playbackMedia: AudioMedia
        get() {
            checkNotNull(audDevManager) { "access after delete() has been called" }
            return audDevManager!!.playbackDevMedia
        }
}
