/*
 * Builds an OkHttp client builder for one device URL. It applies a single timeout to connect, read
 * and write, and leaves TLS setup and the hostname verifier to TlsConfigurator. It adds a
 * user-agent interceptor only for a non-empty agent, then installs digest authentication with the
 * given credentials and cache.
 */
package app.client

import boxapi.FinderListener
import app.validation.DefaultLogger2
import support.Logger
import app.http.UserAgentInterceptor
import com.burgstaller.okhttp.digest.CachingAuthenticator
import de.zalriza.efa.core.soap.SoapClientAuth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import app.network.TlsConfigurator

object DigestHttpClientFactory {

    @JvmOverloads
    @JvmStatic
    fun createBuilder(
        url: HttpUrl,
        fingerprintPinningStore: FinderListener?,
        credentials: DigestCredentials,
        authenticationCache: Map<String, CachingAuthenticator> = ConcurrentHashMap(),
        timeout: Long = 30000,
        logger: Logger = DefaultLogger2(),
        userAgent: String = "",
    ): OkHttpClient.Builder {

        val builder = OkHttpClient.Builder()

        // A zero or negative timeout falls back to 30000 ms, so passing 0 gives the same 30-second
        // limit as the default.
        val effectiveTimeout = if (timeout <= 0) 30_000L else timeout
        builder.connectTimeout(effectiveTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(effectiveTimeout, TimeUnit.MILLISECONDS)
        builder.writeTimeout(effectiveTimeout, TimeUnit.MILLISECONDS)

        TlsConfigurator.configure(builder, url, fingerprintPinningStore, logger)

        builder.hostnameVerifier(TlsConfigurator.hostnameVerifier())

        if (userAgent.isNotEmpty()) {
            builder.addInterceptor(UserAgentInterceptor(userAgent))
        }

        SoapClientAuth.applyDigestAuth(credentials, authenticationCache, builder)

        // The builder is returned unbuilt, so callers can still add settings before calling
        // build().
        return builder
    }
}
