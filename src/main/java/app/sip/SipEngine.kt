/*
 * Process-wide holder of a single PjsipEndpoint and its config, which loads the pjsua2 native
 * library on first use. initialize must run before start or isRunning, which throw otherwise.
 * shutdown clears both fields, after which initialize may run again.
 */
package app.sip

import app.sipconfig.SipEndpointConfig
import app.sip2.PjsipEndpoint

object SipEngine {
    private var endpoint: PjsipEndpoint? = null

    init {
        System.loadLibrary("pjsua2")
    }

    private var endpointConfig: SipEndpointConfig? = null

    private fun requireEndpoint(): PjsipEndpoint {
        return endpoint ?: throw IllegalStateException("Not initialized")
    }

    fun isRunning(): Boolean {
        return requireEndpoint().restartOnIpChange()
    }

    @Synchronized
    fun getEndpoint(): PjsipEndpoint? {
        return endpoint
    }

    fun isInitialized(): Boolean {
        return endpoint != null
    }

    fun initialize(sipEndpointConfig: SipEndpointConfig) {
        synchronized(lock = this) {
            if (endpoint != null) throw IllegalStateException("Already initialized")

            endpointConfig = sipEndpointConfig
            endpoint = PjsipEndpoint()
        }

        try {
            // Starting runs outside the lock. On failure the error is logged while the config is
            // still set, the endpoint is shut down and cleared, and the exception is rethrown.
            endpoint!!.start(sipEndpointConfig)
        } catch (e: Exception) {
            err(e)
            shutdown()
            throw e
        }
    }

    fun shutdown() {
        // Swapping both fields out under the lock means repeated or concurrent shutdowns release
        // each object only once.
        val (endpoint, endpointConfig) = synchronized(this) {
            val founded = this.endpoint
            this.endpoint = null
            val endpointConfigFounded = this.endpointConfig
            this.endpointConfig = null
            Pair(founded, endpointConfigFounded)
        }

        endpoint?.shutdown()
        endpointConfig?.release()
    }

    fun log(message: String): Unit? {
        // Returns null when no config is set, and forwards the message only if the config has a
        // log listener.
        val config = this.endpointConfig ?: return null
        return config.logListener
                ?.onInfo(message)
    }

    fun err(exception: Exception): Unit? {
        val config = this.endpointConfig ?: return null
        return config.logListener
                ?.onError(exception)
    }

    fun start() {
        requireEndpoint().registerThread()
    }

}
