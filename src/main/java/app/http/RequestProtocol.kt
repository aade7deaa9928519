package app.http

import okhttp3.Request
import okhttp3.Response
import java.util.regex.Pattern

/**
 * This class abstracts certain protocol-specific aspects which have to be taken into account when
 * logging details of [Request]s and their associated [Response].
 *
 * @property protocol
 * the content protocol of a [Request]
 * @property action the action name, in case the protocol is SOAP
 */
class RequestProtocol private constructor(
    val protocol: ProtocolType,
    val action: String
) {

    /**
     * Checks if the given [Response] has a "fault" status, i.e. if an error has
     * occurred which is indicated by the latter.
     *
     * @param response the [Response] to be checked
     * @return true, if the [Response] has a "fault" status, false otherwise
     */
    fun isFaultStatus(response: Response): Boolean {
        // A fault is SOAP 500 or REST 400 only. Other error codes, and every UNSPECIFIED request,
        // do not force a body dump.
        return when (protocol) {
            ProtocolType.SOAP -> response.code == 500
            ProtocolType.REST -> response.code == 400
            else -> false
        }
    }

    /**
     * Checks if the given [Request] is of the same protocol type as this instance,
     * based on the latter's Content-Type.
     *
     * @param request the [Request] to be checked
     * @return true, if the given [Request] is of the same protocol type, false
     * otherwise
     */
    fun isRequestOfType(request: Request): Boolean {
        return matchesContentType(request.header("Content-Type"))
    }

    /**
     * Checks if the given [Response] is of the same protocol type as this instance,
     * based on the latter's Content-Type.
     *
     * @param response the [Response] to be checked
     * @return true, if the given [Response] is of the same protocol type, false
     * otherwise
     */
    fun isResponseOfType(response: Response): Boolean {
        return matchesContentType(response.header("Content-Type"))
    }

    private fun matchesContentType(headerValue: String?): Boolean {
        return when (protocol) {
            ProtocolType.SOAP -> headerValue?.startsWith("text/") ?: false
            ProtocolType.REST -> headerValue?.startsWith("application/json") ?: false
            else -> false
        }
    }

    /**
     * The different protocol types represented by [RequestProtocol].
     */
    enum class ProtocolType {
        UNSPECIFIED, SOAP, REST
    }

    companion object {
        private val apiPathPattern = Pattern.compile("/api/v\\d+/\\S*")

        /**
         * Factory method for [RequestProtocol], based on the content protocol of the
         * given [Request].
         *
         * @param request the [Request] to determine the [ProtocolType] from
         * @return a [RequestProtocol] instance which is of the same content
         * [ProtocolType] as the given [Request]
         */
        fun fromRequest(request: Request): RequestProtocol {
            // A non-empty SOAPACTION header takes precedence over the URL path. Its value becomes
            // the action shown in every log line for this request.
            request.header("SOAPACTION")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { RequestProtocol(ProtocolType.SOAP, it) }
                    ?.apply { return this }

            // matches() already covers the whole path, so the path must look like "/api/v2/..."
            // with nothing before it. A path like "/x/api/v2" stays UNSPECIFIED.
            apiPathPattern.matcher(request.url.encodedPath)
                    .takeIf { it.matches() && it.start() == 0 }
                    ?.let { RequestProtocol(ProtocolType.REST, "") }
                    ?.apply { return this }

            return RequestProtocol(ProtocolType.UNSPECIFIED, "")
        }

    }
}
