/*
 * Installs certificate-pinning TLS on an OkHttp client builder for HTTPS targets. Both entry
 * points reduce their input to a scheme and a host. The private configure then builds a TLS
 * SSLContext around a PinningTrustManager for that host. It intersects the context's supported
 * cipher suites and protocols with the TlsDefaults allow-lists. Finally it gives the builder a
 * socket factory and a connection spec that both apply that intersection. Other schemes leave the
 * builder untouched.
 */
package app.network

import app.client.EfaClient
import app.security.TlsDefaults
import support.Logger
import boxapi.FinderListener
import de.zalriza.efa.core.soap.PinningTrustManager
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object TlsConfigurator {

    @JvmStatic
    fun configureForUrl(httpClientBuilder: OkHttpClient.Builder, config: EfaClient.ClientConfig, baseUrl: String?) {
        // This runs only when the config reports not secure and a base URL is given; a malformed
        // URL is logged and the builder is left unchanged.
        if (!config.isSecure() && baseUrl != null) {
            val url = try {
                URL(baseUrl)
            } catch (e: MalformedURLException) {
                config.getLogger().error(e)
                return
            }
            val scheme = url.protocol
            val host = url.host
            val store = config.getListenerValue()
            val logger = config.getLogger()
            configure(httpClientBuilder, scheme, host, store, logger)
        }
    }

    fun configure(
        httpClientBuilder: OkHttpClient.Builder,
        url: HttpUrl,
        fingerprintPinningStore: FinderListener?,
        logger: Logger
    ) = configure(httpClientBuilder, url.scheme, url.host, fingerprintPinningStore, logger)

    private fun configure(
        httpClientBuilder: OkHttpClient.Builder,
        scheme: String,
        host: String,
        store: FinderListener?,
        logger: Logger
    ) {
        if (!"https".equals(scheme, ignoreCase = true)) {
            return
        }

        // Build a SSLContext for TLS including custom TrustManager.
        val sslContext = SSLContext.getInstance("TLS")
        // The same PinningTrustManager instance goes into the context and, cast to
        // X509TrustManager, to the builder, so both sides use one pinning check for this host.
        val trustManagers: Array<TrustManager> = arrayOf(PinningTrustManager(host, store, logger))
        sslContext.init(null, trustManagers, null)

        // Get supported SSL parameters.
        val supportedSSLParameters = sslContext.supportedSSLParameters

        // Filter with the allowed SSL parameters.
        val sslParameters = filterParameters(supportedSSLParameters, logger)

        // Get a SSLSocketFactory with previously built SSLContext.
        val socketFactory = createSocketFactory(sslContext, sslParameters)

        // Configure the client.
        val trustManager = trustManagers[0] as X509TrustManager
        // The socket factory and the connection specs carry the same filtered parameters, so
        // OkHttp's negotiation and each socket are limited to identical suites and versions.
        httpClientBuilder.sslSocketFactory(socketFactory, trustManager)
        httpClientBuilder.connectionSpecs(buildConnectionSpecs(sslParameters))
    }

    private fun filterParameters(
        supportedParameters: SSLParameters,
        logger: Logger
    ): SSLParameters {
        // Keeps only the supported entries that also appear in the allow-lists, in the platform's
        // order.
        val cipherSuites = filterSupported(TlsDefaults.ALLOWED_CIPHER_SUITES, supportedParameters.cipherSuites, logger)
        val protocols = filterSupported(TlsDefaults.ALLOWED_PROTOCOLS, supportedParameters.protocols, logger)
        return SSLParameters(cipherSuites, protocols)
    }

    private fun filterSupported(
        matcher: List<String>?,
        array: Array<String>?,
        logger: Logger
    ): Array<String> {
        val filtered = if (array == null || matcher == null) {
            emptyArray()
        } else {
            array.filter { matcher.contains(it) }.toTypedArray()
        }
        // An empty intersection logs the full supported list at debug level, and the empty array
        // is still returned.
        if (filtered.isEmpty()) {
            logger.debug("Supported: " + joinArray(array))
        }
        return filtered
    }

    private fun createSocketFactory(
        sslContext: SSLContext,
        sslParameters: SSLParameters
    ): PinnedSocketFactory = PinnedSocketFactory(sslParameters, sslContext.socketFactory)

    /**
     * Starts from MODERN_TLS and replaces its cipher suites and TLS versions with the filtered
     * ones, giving a one-element list.
     */
    private fun buildConnectionSpecs(sslParameters: SSLParameters): List<ConnectionSpec> =
        Arrays.asList(
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(*sslParameters.cipherSuites)
                .tlsVersions(*sslParameters.protocols)
                .build()
        )

    fun hostnameVerifier(): HostnameVerifier = HostnameVerifier { s, sslSession ->
        always(
            s,
            sslSession
        )
    }

    private fun always(s: String, sslSession: SSLSession): Boolean = true

    /**
     * Joins the entries with commas, so ["a","b"] gives "a,b"; a null array gives the text "null".
     */
    private fun joinArray(array: Array<String>?): String {
        if (array == null) {
            return "null"
        }

        val sb = StringBuilder()
        array.forEach {
            if (sb.isNotEmpty()) sb.append(",")
            sb.append(it)
        }
        return sb.toString()
    }

    private class PinnedSocketFactory(
        private val parameters: SSLParameters,
        wrapped: SSLSocketFactory
    ) : ConnectionStateProvider(wrapped) {

        /**
         * Limits the socket's enabled cipher suites and protocols to the filtered parameters and
         * returns the same socket.
         */
        override fun configureSocket(socket: SSLSocket) = socket.apply {
            setEnabledCipherSuites(parameters.cipherSuites)
            setEnabledProtocols(parameters.protocols)
        }
    }
}
