/*
 * Wraps the pjsua2 endpoint. start creates and initializes the library, ranks the codecs, opens
 * UDP and TCP transports from one shared config and then starts the library; shutdown destroys the
 * library and frees the native object. restartOnIpChange and onIpChangeProgress share a flag under
 * the object's monitor, so only one IP-change handling runs at a time. The flag is set before
 * handleIpChange is called and is cleared either by a progress callback with one of two status
 * values or by a failure to start. Audio devices are wrapped anew on each request.
 */
package app.sip2

import app.sip.SipEngine
import app.sipconfig.SipEndpointConfig
import org.pjsip.pjsua2.CodecInfoVector2
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.IpChangeParam
import org.pjsip.pjsua2.OnIpChangeProgressParam
import org.pjsip.pjsua2.pjsip_transport_type_e

class PjsipEndpoint : Endpoint() {
    /**
     * Read and written only inside synchronized(this) blocks.
     */
    private var ipChangeInProgress = false

    /**
     * Wraps the endpoint's audio device manager in a new AudioDevice on every call; the callers in
     * SipCall release each one after use.
     */
    fun getAudioDevice(): AudioDevice {
        val audDevManager = audDevManager()
        val audioDevice = AudioDevice(audDevManager)
        return audioDevice
    }

    /**
     * Builds a log line of the ids of codecs with non-zero priority from the engine's endpoint, so
     * only codecs left enabled by start appear, in the order codecEnum2 returns them. If an
     * exception occurs, its message replaces the rest of the list. The native vector is deleted in
     * every case.
     */
    private fun describeCodecPriorities(): String = buildString {
        append("prioritized codecs list:")
        var codecs: CodecInfoVector2? = null
        try {
            codecs = SipEngine.getEndpoint()?.codecEnum2()
            codecs?.forEach { c ->
                c.priority
                    .takeIf { it.toInt() != 0 }
                    ?.run {
                        append(" ${c.codecId}")
                    }
            }
        } catch (e: Exception) {
            append(" ${e.message}")
        } finally {
            codecs?.delete()
        }
    }

    fun getLibVersion(): String = libVersion().full

    /**
     * Returns false when a change is still running; the flag is cleared by
     * onIpChangeProgress, or when starting the change fails.
     */
    fun restartOnIpChange(): Boolean {
        // The check and the set happen in one synchronized block, so two concurrent callers cannot
        // both see false and both start a change.
        synchronized(this) {
            if (ipChangeInProgress) {
                return false
            }
            ipChangeInProgress = true
        }

        return try {
            val param = IpChangeParam()
            // With restartListener false, the listener is not restarted during the change.
            param.restartListener = false
            handleIpChange(param)
            true
        } catch (e: Exception) {
            SipEngine.err(e)
            // The in-progress flag is cleared after a failure, so later calls can start a new change.
            synchronized(this) {
                ipChangeInProgress = false
            }
            false
        }
    }

    fun start(sipEndpointConfig: SipEndpointConfig) {
        // The library is created before init, and the user agent is set from the library version
        // before the config is handed to libInit.
        libCreate()
        sipEndpointConfig.setUserAgent(getLibVersion())
        libInit(sipEndpointConfig.endpointConfig)

        try {
            // Priority 0 on every codec disables them all. The next three are re-enabled with
            // descending priorities, so G722 (254) is preferred over PCMA (253), which is
            // preferred over PCMU (252). A failure here is reported but does not stop startup.
            codecSetPriority("*", 0)
            codecSetPriority("G722", 254)
            codecSetPriority("PCMA", 253)
            codecSetPriority("PCMU", 252)
        } catch (e: Exception) {
            sipEndpointConfig.logListener?.onError(e)
        }

        sipEndpointConfig.logListener?.onInfo(describeCodecPriorities())

        val transportConfig = sipEndpointConfig.transportConfig
        transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig)
        transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig)

        libStart()
    }

    fun registerThread() {
        if (!libIsThreadRegistered()) {
            // Registers the calling thread once; a thread that is already registered is left
            // alone.
            libRegisterThread("")
        }
    }

    fun shutdown() {
        // libDestroy tears down the library before delete frees this wrapper, so the object cannot
        // be used afterwards.
        libDestroy()
        delete()
    }

    override fun onIpChangeProgress(prm: OnIpChangeProgressParam?) {
        super.onIpChangeProgress(prm)
        when {
            // Only these two status values clear the flag. Other progress reports leave it set,
            // and restartOnIpChange keeps returning false until one of the two arrives.
            prm?.status == 0 ||
                    prm?.status == 7 -> {
                synchronized(this) {
                    ipChangeInProgress = false
                }
            }

            else -> Unit
        }
    }

    companion object {
        /**
         * Codec names that PjsipCall treats as HD when a stream uses one.
         */
        val priorityCodecs = arrayOf("G722")
    }
}
