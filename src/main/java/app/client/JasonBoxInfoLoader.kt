/*
 * Fetches a device's box info over plain HTTP with Retrofit and a Simple XML converter. It tries
 * the JUIS endpoint first and falls back to the JASON endpoint when JUIS yields nothing usable.
 * Both requests go through executeWithRetries, which retries transient or recoverable exceptions
 * up to the trial count but returns null at once on an HTTP error status. When mockFileService is
 * set, it replaces the network-backed service.
 */
package app.client

import util.ErrorClassifier
import util.Preconditions
import support.Logger
import boxapi.BoxInfoService
import app.events.JuisBoxInfo
import app.http.ContentTypeInterceptor
import app.http.UserAgentInterceptor
import net.quabelor.SimpleXmlConverterFactory
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import retrofit2.Response
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object JasonBoxInfoLoader {

    private var mockFileService: BoxInfoService? = null

    @JvmOverloads
    @JvmStatic
    fun loadJasonBoxInfo(
        host: String?,
        timeout: Long,
        userAgent: String,
        logger: Logger,
        trialCount: Int = 2,
    ): JasonBoxInfo? {
        // Trial counts below 1 fall back to 2, so 0 gives two attempts and 3 gives three.
        val retries = if (trialCount < 1) 2 else trialCount

        val api = if (mockFileService != null) {
            logger.debug("TESTING JasonBoxInfoLoader: using mock file service provider")
            mockFileService!!
        } else {
            createRetrofit(host, timeout, userAgent).create(BoxInfoService::class.java)
        }


        val juisResult = executeWithRetries(logger, retries) { fetchJuisCall(api) }
        if (juisResult != null) {
            // A JUIS response that converts to null still falls through to the JASON request.
            juisResult.toJasonBoxInfo(logger)?.let {
                return it
            }
        }
        return executeWithRetries(logger, retries) { fetchJasonCall(api) }
    }

    private fun <T> executeWithRetries(logger: Logger,
                                       trialCount: Int,
                                       restExec: () -> Response<T>): T? {
        // retry counts the attempts made so far. With trialCount 2, the first failure raises it to
        // 2, and a second failure is then final because 2 < 2 is false.
        var retry = 1
        while (true) {
            try {
                val response = restExec.invoke()
                return if (response.isSuccessful) {
                    // A successful status with an empty body makes requireNotNull throw
                    // IllegalArgumentException, which the catch below classifies like any other
                    // exception.
                    requireNotNull(response.body())
                } else {
                    logger.debug("ERROR -> Failed to load/parse JASON|JUIS from URL: HTTP ${response.code()} ${response.message()}")
                    null
                }
            } catch (e: Exception) {
                if (retry < trialCount && !ErrorClassifier.isFatal(e)
                    && (ErrorClassifier.isTransient(e) || ErrorClassifier.isRecoverable(e))
                ) {
                    // retry request
                    logger.debug("Retry after failing to load/parse JASON|JUIS from URL: " + e.message)
                    retry++
                } else {
                    logger.debug("ERROR -> Failed to load/parse JASON|JUIS from URL: " + e.message)
                    return null
                }
            }
        }
    }

    private fun fetchJuisCall(api: BoxInfoService): Response<JuisBoxInfo> {
        return api.getJuisBoxInfo().execute()
    }

    private fun fetchJasonCall(api: BoxInfoService): Response<JasonBoxInfo> {
        return api.getJasonBoxInfo().execute()
    }

    fun createRetrofit(host: String?,
                       timeout: Long,
                       userAgent: String): Retrofit {
        Preconditions.checkNotNull(host, "host")

        // Unlike DigestHttpClientFactory, this uses timeout as given, with no fallback for zero or
        // negative values.
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(ContentTypeInterceptor())

        if (userAgent.isNotEmpty()) {
            okHttpClientBuilder.addInterceptor(UserAgentInterceptor(userAgent))
        }

        val builder = Retrofit.Builder()
            .baseUrl("http://$host")
            .addConverterFactory(SimpleXmlConverterFactory.createDefault())
            .client(okHttpClientBuilder.build())

        return builder.build()
    }
}
