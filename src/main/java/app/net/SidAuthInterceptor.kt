package app.net

import app.box.services.SupportDataService
import app.client.EfaClient
import app.network.bodyString
import de.zalriza.efa.api.models.RestError
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SidAuthInterceptor(
    private val config: EfaClient.ClientConfig,
    private val deviceConfigTr064: SupportDataService
) : Interceptor {

    /**
     * The SID is kept across requests and is cleared whenever a renewal fails.
     */
    private var sessionId: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url

        // Do we already have a SID? If not, get a new one
        if (sessionId.isNullOrEmpty()) {
            renewSessionId(chain.call())
            // proceed with original request
            return chain.proceed(originalRequest.newBuilder().url(originalUrl).withAuthHeader().build())
        }

        // last sessionId seen, proceed with request
        val response = chain.proceed(originalRequest.newBuilder().url(originalUrl).withAuthHeader().build())

        // SID may be expired, renew sessionId and retry
        if (isSidExpiredCode(response)) {
            // renew
            renewSessionId(chain.call())
            // repeat original request
            return chain.proceed(originalRequest.newBuilder().url(originalUrl).withAuthHeader().build())
        }
        // fine, return response
        return response
    }

    /**
     * When sessionId is null this sends the literal text "null" after the prefix.
     */
    private fun Request.Builder.withAuthHeader() = header("authorization", "AVM-SID $sessionId")


    private fun renewSessionId(enclosingCall: Call) {
        try {
            config.logger.debug("renewing sessionId (REST)")
            // Passing the enclosing call lets the SID request be cancelled together with that
            // call.
            val response = deviceConfigTr064.createUrlSidCancellable(enclosingCall)
            // A response with a missing SID is treated like no response, leaving sessionId null.
            sessionId = (if (response.isSidMissing()) null else response)?.sid
        } catch (e: Exception) {
            sessionId = null
            config.logger.debug("renew sessionId failed (REST): " + e.message)
        }

    }

    private fun isSidExpiredCode(response: Response): Boolean {

        // the SID counts as expired on HTTP status code 403,
        // or on HTTP status code 400 with internal error code 202 or 3001
        var invalidSid = response.code == 403

        // internal error codes are read from the response body
        if (!invalidSid && 400 == response.code) {
            // Reading the body consumes it, so the response returned on a 400 has probably lost
            // its readable body.
            val responseBody = response.bodyString()
            val error = RestError.parse(responseBody)
            // A body that cannot be parsed gives null, and the request then counts as not expired.
            invalidSid = null != error && error.any { it.getCode() == 202 || it.getCode() == 3001 }
        }
        return invalidSid

    }

    companion object {}
}
