/*
 * Sets the User-Agent header on each request to the installation ID or, when that is empty, to app
 * name and version name joined by a slash, e.g. "App/1.2".
 */
package avm.relay

import app.acm.AcmSetup
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor: Interceptor
{
	// Computed once per instance; an empty name or version, or any other failure, leaves it empty,
	// and requests then pass unchanged.
	private val userAgent by lazy {
		try
		{
			AcmSetup.callbacks.installationId
				.takeIf(String::isNotEmpty)
				?: AcmSetup.callbacks.appName.requireNotEmpty() + "/" +
				AcmSetup.callbacks.appVersionName.requireNotEmpty()
		}
		catch (exc: Exception)
		{
			""
		}
	}

	// An empty string becomes null, which requireNotNull turns into an IllegalArgumentException
	// caught in the lazy block.
	private fun String.requireNotEmpty(): String
	{
		val value = this.takeIf(String::isNotEmpty)
		return requireNotNull(value)
	}


	override fun intercept(chain: Interceptor.Chain): Response
	{
		val originalRequest = chain.request()
		val newRequest =
			if (userAgent.isEmpty())
				originalRequest
			else
				originalRequest
					.newBuilder()
					.header("User-Agent", userAgent)
					.build()

		return chain.proceed(newRequest)
	}
}
