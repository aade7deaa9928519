package app.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor which sets a "User-Agent" header.
 */
class UserAgentInterceptor
/**
 * Construct a new instance with the given "User-Agent" header value.

 * @param userAgent the user agent to apply
 */
(private val userAgent: String) : Interceptor {

    /**
     * Intercept any requests, by simply applying the user agent's "User-Agent"
     * header value.

     * @param chain the [Interceptor.Chain] for this interceptor
     * *
     * @return the intercepted [Response]
     * *
     * @throws IOException
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request
        // An empty user agent leaves the request unchanged, so any User-Agent header it already
        // has is kept.
        if (userAgent.isEmpty()) {
            request = chain.request()
        } else {
            request = chain.request().newBuilder().apply {
                // header() replaces any existing User-Agent value rather than adding a second one.
                header("User-Agent", userAgent)
            }.build()
        }
        return chain.proceed(request)
    }
}
