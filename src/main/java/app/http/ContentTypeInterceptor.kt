package app.http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] for setting the "Content-Type"- and "Accept"-headers of
 * requests. Requests which already have a "Content-Type" header with
 * "application/octet-stream" are left untouched.
 */
class ContentTypeInterceptor : Interceptor {

    /**
     * Set proper "Content-Type"- and "Accept"-headers for any previous
     * [Request], e.g. headers like this:
     * ```
     * Content-Type: text/xml; charset="utf-8"
     * Accept: text/xml
     * ```
     * - Except when a request already has a "Content-Type" header with
     * "application/octet-stream" - it will be left untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        val contentTypeHeader = request.header("Content-Type")
        // The comparison ignores case. A content type with parameters, such as
        // "application/octet-stream; x=y", does not count as equal and is overwritten.
        val isAndroidRequest = contentTypeHeader?.equals("application/octet-stream", true) ?: false

        if (!isAndroidRequest) {
            requestBuilder.apply {
                // Every other request gets the XML headers, including JSON requests, whose
                // Content-Type is replaced as well.
                header("Content-Type", "text/xml; charset=\"utf-8\"")
                header("Accept", "text/xml")
            }
        }

        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }
}
