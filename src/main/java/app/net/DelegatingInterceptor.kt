package app.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor which uses a delegate for all interceptions.
 * By default no delegate is set, resulting in a normal proceeding of the call.
 * [delegate] can be set to a different value, if necessary.
 */
class DelegatingInterceptor : Interceptor {
    var delegate: Interceptor? = null

    /**
     * With no delegate set, or when the delegate returns null, the chain proceeds normally.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        delegate?.let {
            val response = it.intercept(chain)
            if (null != response) return response
        }

        return chain.proceed(chain.request())
    }

}
