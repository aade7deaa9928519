/*
 * Builds the Retrofit instance and its OkHttp client from a client config, then creates service
 * proxies and cancels calls on request. Properties initialize in declaration order: the base URL
 * comes first, the OkHttp client reads it, and the init block wraps both in Retrofit with a Gson
 * converter that registers EnumTypeAdapterFactory.
 */
package app.net

import app.box.services.SupportDataService
import app.client.EfaClient.ClientConfig
import factory.RetrofitFactory
import app.core.ServiceFactory
import app.http.UserAgentInterceptor
import util.Preconditions
import com.google.gson.GsonBuilder
import java.util.concurrent.ThreadPoolExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceFactory(
    private val config: ClientConfig,
    private val deviceConfigTr064: SupportDataService,
    private val mockInterceptor: DelegatingInterceptor
) : ServiceFactory {
    override val retrofit: Retrofit
    private var dispatcher: Dispatcher? = null
    private val baseUrl: String = buildBaseUrl(this.config)
    /**
     * Must stay below baseUrl, because createOkHttpClient passes baseUrl to the client builder.
     */
    private val okHttpClient: OkHttpClient = createOkHttpClient(RetrofitFactory.getInstance())

    init {
        val gson = GsonBuilder().registerTypeAdapterFactory(EnumTypeAdapterFactory()).create()
        val builder = Retrofit.Builder()
        this.retrofit = builder.baseUrl(baseUrl).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
    }

    private fun buildBaseUrl(config: ClientConfig): String {
        val baseUrl = config.buildVersionUrl()
        // Secure configs get port 80. Debug mode only checks that config.port lies in 1..65535 and
        // leaves the URL's port as it is. Otherwise a local security port, when present, replaces
        // it.
        if (config.isSecure) {
            baseUrl.port(80)
        } else if (config.isDebugMode) {
            Preconditions.checkInRange(config.port, "port", 1, 65535)
        } else if (config.hasLocalSecurityPort()) {
            val port: Number = config.localSecurityPort!!
            baseUrl.port(port.toInt())
        }
        return baseUrl.build().toString()
    }

    private fun createOkHttpClient(networkHelper: RetrofitFactory): OkHttpClient {
        val executor: ThreadPoolExecutor = config.executor

        // Requests run on the config's executor, and cancelRequests cancels through this same
        // dispatcher by way of the client.
        dispatcher = Dispatcher(executor)
        val authenticator = SidAuthInterceptor(config = config, deviceConfigTr064 = deviceConfigTr064)
        val builder = networkHelper.createClientBuilder(
            config,
            dispatcher!!,
            baseUrl,
            true,
            authenticator
        )

        val efaAuthKey = config.sessionKeyRaw
        if (!efaAuthKey.isNullOrEmpty()) {
            builder.addInterceptor(UserAgentInterceptor(efaAuthKey))
        }
        // The delegating interceptor is added only here, so setting its delegate has no effect
        // unless isSuppressSsl is true.
        if (config.isSuppressSsl) {
            builder.addInterceptor(mockInterceptor)
        }
        return builder.build()
    }

    override fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    override fun cancelRequests() {
        okHttpClient.dispatcher.cancelAll()
    }
}
