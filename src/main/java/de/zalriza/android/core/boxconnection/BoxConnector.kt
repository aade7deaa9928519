package de.zalriza.android.core.boxconnection

import app.client.DigestCredentials
import app.client.EfaClient
import app.client.JasonBoxInfoLoader
import boxconfig.BoxClient
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

open class BoxConnector(
    val ipAddress: String,
    private val user: String,
    private val password: String,
    private val pinningStore: TrustedFingerprintStore,
    jasonBoxInfo: JasonBoxInfo?
) {
    private var boxVersion: Int = 0
    var jasonBoxInfo: JasonBoxInfo? = jasonBoxInfo
        private set
    protected lateinit var boxConfigClient: BoxClient

    init {
        // An empty address fails construction with IllegalStateException.
        check(ipAddress.isNotEmpty()) { "ipAddress is empty" }
    }

    fun connect(): EfaClient {
        // Must run first: it sets jasonBoxInfo, boxConfigClient and boxVersion, which is 0 until
        // then.
        initialize()
        return EfaClientFactory.createClient(
            host = ipAddress,
            apiVersion = boxVersion,
            credentials = createCredentials(),
            jasonBoxInfo = jasonBoxInfo,
            pinningStore = pinningStore,
        )
    }

    protected open fun createCredentials(): DigestCredentials {
        return DigestCredentials(user, password)
    }

    private fun loadBoxInfo(ipAddress: String): JasonBoxInfo? {
        return try {
            JasonBoxInfoLoader.loadJasonBoxInfo(
                host = ipAddress,
                socketTimeoutMillis = 30_000,
                userAgent = AppInfoHolder.userAgent,
                logger = EfaLogger(),
                maxRedirects = 5
            )
        } catch (exception: Exception) {
            // Any load failure is logged and turned into null, so connecting still proceeds
            // without box info.
            FileLogger.log(
                "Box-Connectivity",
                "Failed loading box info from $ipAddress",
                exception
            )
            null
        }
    }

    protected open fun initialize() {
        // A box info passed to the constructor or loaded earlier is reused; loading is retried on
        // each call only while it is still null.
        jasonBoxInfo = jasonBoxInfo ?: loadBoxInfo(ipAddress)
        boxConfigClient = EfaClientFactory.createConfigClient(
            host = ipAddress,
            apiVersion = BOX_CONFIG_VERSION,
            jasonBoxInfo = jasonBoxInfo
        ).boxClient
        // The version comes from the config client built with the fixed BOX_CONFIG_VERSION, so
        // connect() can pass the box's own version to the real client.
        boxVersion = boxConfigClient.getBoxVersion()
    }

    companion object {
        const val BOX_CONFIG_VERSION = 49000
    }
}
