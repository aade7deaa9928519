/*
 * Opens a client session to a box: connect() first calls initialize(), which reuses or loads the
 * box info, builds a config client on the fixed BOX_CONFIG_VERSION port and reads its security
 * port. connect() then builds the EfaClient on that port with digest credentials, the box info and
 * the pinning store. Subclasses may override initialize and createCredentials.
 */
package de.zalriza.android.core.boxconnection

import app.client.DigestCredentials
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import boxapi.BoxClient
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

open class BoxConnector(
    val ipAddress: String,
    private val user: String,
    private val password: String,
    private val pinningStore: TrustedFingerprintStore,
    jasonBoxInfo: JasonBoxInfo?
) {
    /**
     * Holds the security port read in initialize(); it stays 0 until initialize() has run.
     */
    private var boxVersion: Int = 0
    var jasonBoxInfo: JasonBoxInfo? = jasonBoxInfo
        private set
    /**
     * Set only in initialize(), so reading it before connect() throws.
     */
    protected lateinit var boxConfigClient: BoxClient

    init {
        check(ipAddress.isNotEmpty()) { "ipAddress is empty" }
    }

    fun connect(): EfaClient {
        initialize()
        return EfaClientFactory.createClient(
            host = ipAddress,
            port = boxVersion,
            credentials = createCredentials(),
            jasonBoxInfo = jasonBoxInfo,
            pinningStore = pinningStore,
        )
    }

    protected open fun createCredentials(): DigestCredentials {
        return DigestCredentials(user, password)
    }

    /**
     * Any exception from the loader is logged and turned into null, so connect() goes on without
     * box info instead of failing.
     */
    private fun loadBoxInfo(ipAddress: String): JasonBoxInfo? {
        return try {
            JasonBoxInfoLoader.loadJasonBoxInfo(
                host = ipAddress,
                timeout = 30_000,
                userAgent = AppInfoHolder.getUserAgent(),
                logger = EfaLogger(),
                trialCount = 5
            )
        } catch (exception: Exception) {
            FileLogger.log(
                "Box-Connectivity",
                "Failed loading box info from $ipAddress",
                exception
            )
            null
        }
    }

    protected open fun initialize() {
        // Box info is loaded only while the field is null, so a failed load is tried again on each
        // later initialize().
        jasonBoxInfo = jasonBoxInfo ?: loadBoxInfo(ipAddress)
        boxConfigClient = EfaClientFactory.createConfigClient(
            host = ipAddress,
            port = BOX_CONFIG_VERSION,
            jasonBoxInfo = jasonBoxInfo
        ).boxClient
        // The security port comes from the config client built on the fixed BOX_CONFIG_VERSION
        // port, so connect() can pass it to the real client.
        boxVersion = boxConfigClient.securityPort
    }

    companion object {
        const val BOX_CONFIG_VERSION = 49000
    }
}
