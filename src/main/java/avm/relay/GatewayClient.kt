/*
 * Builds a Retrofit GatewayApi on an OkHttp client with a 30-second connect timeout, the
 * user-agent interceptor and a network interceptor that prints each request body before sending
 * it. The API is created and assigned in init, so serverInterface is set as soon as the
 * constructor returns.
 */
package avm.relay

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class GatewayClient
{
	lateinit var serverInterface: GatewayApi

	private companion object
	{
	}

	init
	{
		val httpClient = OkHttpClient.Builder()
			.connectTimeout(30000L, TimeUnit.MILLISECONDS)
			.addInterceptor(UserAgentInterceptor())
			.addNetworkInterceptor(RequestLogger())
			.build()
		initServer(httpClient)
	}


	private fun initServer(httpClient: OkHttpClient) =
		run {
			serverInterface = Retrofit.Builder()
				.baseUrl("https://gateway.service.example")
				.client(httpClient)
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(GatewayApi::class.java)
		}


	// Prints each request body to standard output
	class RequestLogger: Interceptor
	{
		override fun intercept(chain: Interceptor.Chain): Response
		{
			val buffer = Buffer()
			chain
				.request()
				.body?.writeTo(buffer)
			// A request without a body leaves the buffer empty, so an empty line is printed.
			println(buffer.readUtf8())
			return chain.proceed(chain.request())
		}
	}
}
