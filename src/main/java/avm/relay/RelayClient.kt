/*
 * Creates a RelayApi whose OkHttp client trusts only the certificate stored in the app's raw
 * resources. With a non-empty user name and password, the client also answers digest
 * authentication challenges; otherwise it connects without credentials. The base URL comes from
 * the relay.baseUrl system property when that is set. relayInterface is assigned inside the
 * constructor, which throws on any certificate, key store or TLS setup error.
 */
package avm.relay

import android.content.Context
import app.acm.RawResources
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class RelayClient
{
	lateinit var relayInterface: RelayApi

	companion object
	{
		/** The system property relay.baseUrl replaces the relay's address, so that a run on
		 * another machine reaches the relay stand-in there. */
		const val BASE_URL_PROPERTY = "relay.baseUrl"
	}


	@Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
		NoSuchAlgorithmException::class, CertificateException::class)
	constructor(
		context: Context,
		username: String? = null,
		password: String? = null)
	{
		// A null or empty value in either one selects the client without authentication, e.g. user
		// name "admin" with an empty password.
		if (username?.isNotEmpty() == true &&
			password?.isNotEmpty() == true)
		{
			val certificateStream = context.resources.openRawResource(RawResources.certificate)
			val httpClient = TlsClientFactory.createDigestAuthClient(
				30000,
				username, password,
				certificateStream)
			initRelayApi(httpClient)
		}
		else
		{
			val certificateStream = context.resources.openRawResource(RawResources.certificate)
			val httpClient = TlsClientFactory.createClient(
				30000, certificateStream)
			initRelayApi(httpClient)
		}
	}


	private fun initRelayApi(httpClient: OkHttpClient)
	{
		relayInterface = Retrofit.Builder()
			.baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: "https://api.relay.example")
			.client(httpClient)
			.addConverterFactory(GsonConverterFactory.create())
			.build()
			.create(RelayApi::class.java)
	}
}
