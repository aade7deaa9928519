package app.http

import support.Logger
import log.redact.LogRedactor
import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketException

/**
 * An interceptor that performs the request and logs any [SocketException]
 * thrown while doing so, before rethrowing it.
 */
class SocketErrorInterceptor(private val logger: Logger) : Interceptor {

    /**
     * Perform request and catch [SocketException], promptly dumping it via this
     * instances [Logger] and rethrow it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only SocketException is caught. Other failures pass through without being logged here.
        return try {
            chain.proceed(request)
        } catch (e: SocketException) {
            // The URL is redacted before it goes into the wrapper message. The original exception
            // is kept as the cause.
            val message = "Error while performing request " + request.method + " " + LogRedactor.redactUrl(request.url)
            logger.error(Exception(message, e))
            // Rethrowing the original exception keeps its type for callers.
            throw e
        }
    }
}
