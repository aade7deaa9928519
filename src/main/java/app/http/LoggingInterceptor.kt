/*
 * Logs every request and response passing through the chain, with detail set by the logger's
 * levels: level 1 adds headers and level 2 adds bodies. RequestProtocol.fromRequest classifies the
 * request once, and that instance supplies the action label, decides whether a body's Content-Type
 * suits its protocol, and decides whether a response is a fault. RequestTimer is started under the
 * request URL before proceeding and read back under the same URL. On a thrown exception or a fault
 * status, the request body is logged even below level 2.
 */
package app.http

import util.Preconditions
import app.network.RequestTimer
import app.network.bodyString
import app.client.EfaClient.ClientConfig
import app.http.RequestProtocol.ProtocolType
import support.Logger
import core.ServiceBase
import log.redact.LogRedactor
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import okio.Buffer

/**
 * An [Interceptor] for [OkHttpClient] implementing log messages for [Request]
 * and [Response]s.
 */
class LoggingInterceptor
/**
 * Constructs a new instance of this class.
 *
 * param logger a [Logger]
 */
constructor (
    private val logger: Logger) : Interceptor {

    init {
        Preconditions.checkNotNull(logger, "logger")
    }

    // Only this constructor sets config; with the primary one config stays null and logRequest
    // never adds a session key.
    constructor(
        clientConfig: ClientConfig) : this(clientConfig.logger) {
        config = clientConfig
    }

    /**
     * Intercepts messages for a given [Interceptor.Chain].
     *
     * @param chain the [Interceptor.Chain] whose messages should be intercepted
     * @return a [Response]
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestUrl = request.url.toString()

        // The hash is only a tag that lets the request, response and error lines of one call be
        // matched up in the log.
        val id = request.hashCode()
        // The timer is keyed by the URL string, so elapsedSince must be called with the same
        // requestUrl.
        RequestTimer.start(requestUrl)

        // log request details
        val contentProtocol = RequestProtocol.fromRequest(request)
        logRequest(request, id, contentProtocol)

        if (logger.isLevelEnabled(1)) {
            logHeaders(request.headers)
        }

        if (logger.isLevelEnabled(2)) {
            logRequestBody(request, contentProtocol)
        }

        // proceed request
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            val elapsed = RequestTimer.elapsedSince(requestUrl)

            // At level 2 the body was already logged before proceeding, so this avoids a duplicate
            // while still showing what was sent on failure.
            if (!logger.isLevelEnabled(2)) {
                logRequestBody(request, contentProtocol)
            }

            // The exception is rethrown after logging, so callers still see the failure.
            logError(request, id, contentProtocol, e, elapsed, e.cause)

            throw e
        }

        // log response details
        if (!logger.isLevelEnabled(2) && contentProtocol.isFaultStatus(response)) {
            logRequestBody(request, contentProtocol)
        }

        val elapsed = RequestTimer.elapsedSince(requestUrl)
        logResponse(response, id, contentProtocol, elapsed)

        if (logger.isLevelEnabled(1)) {
            logHeaders(response.headers)
        }

        // A fault response body is logged at any level, not only at level 2.
        if (logger.isLevelEnabled(2) || contentProtocol.isFaultStatus(response)) {
            logResponseBody(response, contentProtocol)
        }

        // return response
        return response
    }

    private fun readRequestBody(request: Request): String {
        return try {
            // The body is written from a rebuilt copy into an okio Buffer and read as UTF-8; a
            // null body yields an empty string.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (x: IOException) {
            "couldn't read body " + x.message
        }
    }

    private fun logHeaders(headers: Headers) {
        val messageBuff = StringBuilder()
        LogRedactor
            .redactHeaders(headers.toMultimap())
            .entries
            .forEach { (key, value) ->
                val values = StringBuilder().apply {
                    // Several values for one header are joined with ", ", e.g. ["a", "b"] becomes
                    // "a, b".
                    value.forEachIndexed { index, headerValue ->
                        append(headerValue)
                        if (index < value.size - 1) append(", ")
                    }
                }.toString()
                messageBuff.append("$key: $values\n")

            }
        // All redacted headers go out as one debug message, one "key: values" line each.
        logger.debug(messageBuff.toString())
    }

    // region Logging

    private fun logRequest(request: Request, hash: Int, contentProtocol: RequestProtocol) {
        val method = request.method
        val url = LogRedactor.redactUrl(request.url)
        val action = contentProtocol.action
        // The session key is added only when config exists and isSuppressSsl is true; otherwise
        // the message ends with an empty field.
        val sessionKey = config?.takeIf { it.isSuppressSsl }?.let {
            "[${it.sessionKeyValue}]"
        } ?: ""
        val message = String.format("--> [%s][%s] %s %s %s", method, hash, url, action, sessionKey)
        logger.debug(message)
    }

    private fun logRequestBody(request: Request, contentProtocol: RequestProtocol) {
        // Bodies are logged only if the Content-Type matches the protocol, e.g. "text/..." for
        // SOAP and "application/json" for REST.
        if (contentProtocol.isRequestOfType(request)) {
            // UNSPECIFIED yields null, so nothing is logged; SOAP redacts tags and REST redacts
            // variables using the shared rules.
            val bodyAsLoggableString = when (contentProtocol.protocol) {
                ProtocolType.SOAP -> LogRedactor.redactBodyTags(readRequestBody(request), ServiceBase.redactionRules)
                ProtocolType.REST -> LogRedactor.redactBodyVars(readRequestBody(request), ServiceBase.redactionRules)
                else -> null
            }

            if (!bodyAsLoggableString.isNullOrEmpty()) {
                val message = String.format("=== REQUEST BODY ===\n%s\n", bodyAsLoggableString)
                logger.debug(message)
            }
        }
    }

    private fun logError(request: Request, hash: Int, contentProtocol: RequestProtocol, e: Exception, duration: Long, cause: Throwable?) {
        val method = request.method
        val url = LogRedactor.redactUrl(request.url)
        val action = contentProtocol.action
        val error = e.message
        // When the exception has no cause, the last line reads "no cause".
        val desc = cause?.message ?: "no cause"
        val message = String.format("?-- ERROR! [%s][%s] %s %s [%sms]\n?--- %s\n?--- %s", method, hash, url, action, duration, error, desc)
        logger.debug(message)
    }

    private fun logResponse(response: Response, hash: Int, contentProtocol: RequestProtocol, duration: Long) {
        val method = response.request.method
        val url = LogRedactor.redactUrl(response.request.url)
        val action = contentProtocol.action
        val statusCode = response.code
        val message = String.format("<-- [%s][%s] %s %s [StatusCode %s][%sms]", method, hash, url, action, statusCode, duration)
        logger.debug(message)
    }

    private fun logResponseBody(response: Response, contentProtocol: RequestProtocol) {
        if (contentProtocol.isResponseOfType(response)) {
            val bodyAsLoggableString = when (contentProtocol.protocol) {
                ProtocolType.SOAP -> LogRedactor.redactBodyTags(response.bodyString(), ServiceBase.redactionRules)
                ProtocolType.REST -> LogRedactor.redactBodyVars(response.bodyString(), ServiceBase.redactionRules)
                else -> null
            }

            if (!bodyAsLoggableString.isNullOrEmpty()) {
                val message = String.format("=== RESPONSE BODY ===\n%s\n", bodyAsLoggableString)
                logger.debug(message)
            }
        }
    }

    // endregion
    private var config: ClientConfig? = null

}
