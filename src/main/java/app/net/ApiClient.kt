/*
 * Builds one Retrofit service factory from a client config and exposes its InitialBoxSetupApi and
 * Tr064Service through the ApiServices provider interface. The SOAP context feeds a
 * SupportDataService into the factory, both Retrofit services are created once during
 * construction, and close() shuts down the SOAP context and cancels pending HTTP calls.
 */
package app.net

import app.box.services.SupportDataService
import app.client.EfaClient.ClientConfig
import factory.ConfigProvider
import app.setup.InitialBoxSetupApi
import app.tr064.Tr064Service
import de.zalriza.efa.core.soap.SoapContext
import java.util.concurrent.Executor

class ApiClient(private val config: ClientConfig) : ConfigProvider<ApiServices> {

    private val soapClient: SoapContext = SoapContext(config)
    private val mockInterceptor: DelegatingInterceptor = DelegatingInterceptor()
    private val retrofitFactory: RetrofitServiceFactory
    private var services: ApiServices? = null
    private val executor: Executor?

    // services
    private val initialBoxSetupApi: InitialBoxSetupApi
    private val tr064Service: Tr064Service

    override fun getConfig() = config

    init {
        this.retrofitFactory = RetrofitServiceFactory(
            config = config,
            deviceConfigTr064 = SupportDataService(soapClient),
            mockInterceptor = mockInterceptor
        )

        this.executor = retrofitFactory.retrofit.callbackExecutor()
        this.initialBoxSetupApi = retrofitFactory.createService(InitialBoxSetupApi::class.java)
        this.tr064Service = retrofitFactory.createService(Tr064Service::class.java)

        // Runs last in init, after both Retrofit services exist, because the fallback services
        // object returns those fields.
        initServices(config)
    }

    fun close() {
        soapClient.shutdown()
        retrofitFactory.cancelRequests()
    }

    /**
     * Non-null once construction finishes, because init always calls initServices.
     */
    override fun getServices(): ApiServices = services!!

    private fun initServices(config: ClientConfig) {
        this.services = config.retryPolicy ?: object : ApiServices {
            override fun getTr064Service(): Tr064Service {
                return tr064Service
            }

            override fun initialBoxSetupApi(): InitialBoxSetupApi {
                return initialBoxSetupApi
            }
        }
    }

}
