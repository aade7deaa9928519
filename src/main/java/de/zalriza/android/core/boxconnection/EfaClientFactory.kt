package de.zalriza.android.core.boxconnection

import app.client.DigestCredentials
import app.client.EfaClient
import app.core.CoreEngine
import boxapi.FinderListener
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

object EfaClientFactory {
    fun createClient(
        host: String,
        port: Int,
        credentials: DigestCredentials? = null,
        jasonBoxInfo: JasonBoxInfo? = null,
        pinningStore: FinderListener? = null
    ): EfaClient {
        // Every port other than 49000 requires a pinningStore; calling without one throws.
        if (port != 49000 && pinningStore == null) {
            throw IllegalStateException("Use pinningStore with TLS")
        }
        return EfaClient.Builder(host, port).apply {
            host(AppInfoHolder.getUserAgent())
            logger(EfaLogger())
            credentials?.let { auth(it) }
            // Caching is only wired in when box info is given.
            jasonBoxInfo?.let { settings(EfaCache(jasonBoxInfo)) }
            pinningStore?.let { listener(pinningStore) }
        }.build().also {
            // The client's calls need its description cache, which initializes on the client
            // executor; they are made right after this returns.
            CoreEngine.defaultExecutor.submit {}.get()
        }
    }

    /** A client without credentials on the description port, for what the box tells anyone. */
    fun createConfigClient(host: String, port: Int, jasonBoxInfo: JasonBoxInfo?): EfaClient =
        createClient(host, port, jasonBoxInfo = jasonBoxInfo)
}
