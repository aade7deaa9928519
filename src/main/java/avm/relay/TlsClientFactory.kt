/*
 * Builds OkHttp clients for TLS connections that trust only one certificate read from a stream.
 * buildTrustingClient loads it into a fresh key store, derives an X.509 trust manager and SSL
 * context, and adds equal connect and read timeouts, the user-agent interceptor, basic logging
 * through AcmLogger and its own host name check. createClient builds that as it is;
 * createDigestAuthClient first adds a digest authenticator.
 */
package avm.relay

import app.acm.AcmSetup
import com.burgstaller.okhttp.DispatchingAuthenticator
import com.burgstaller.okhttp.digest.Credentials
import com.burgstaller.okhttp.digest.DigestAuthenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TlsClientFactory
{
	@Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
		NoSuchAlgorithmException::class, CertificateException::class)
	fun createClient(timeout: Int, certificateStream: InputStream):
		OkHttpClient
	{
		val builder = buildTrustingClient(timeout, certificateStream)

		return builder
			.build()
	}

	@Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
		NoSuchAlgorithmException::class, CertificateException::class)
	fun createDigestAuthClient(
		timeout: Int, username: String, password: String,
		certificateStream: InputStream): OkHttpClient
	{
		val builder = buildTrustingClient(timeout, certificateStream)

		// Set up authentication client
		val digestAuthentication =
			Credentials(username, password)
		// DispatchingAuthenticator picks an authenticator by the scheme of the server's challenge,
		// and only the digest scheme is registered here.
		builder.authenticator(
			DispatchingAuthenticator.Builder()
				.with("digest", DigestAuthenticator(digestAuthentication))
				.build())

		return builder
			.build()
	}

	@Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
		NoSuchAlgorithmException::class, CertificateException::class)
	private fun buildTrustingClient(timeout: Int, certificateStream: InputStream):
		OkHttpClient.Builder
	{
		val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
		val trustStore = createTrustStore(certificateStream)
		trustManagerFactory.init(trustStore)
		val trustManagers = trustManagerFactory.trustManagers
		// Only the first trust manager is used, and the socket factory needs it as an
		// X509TrustManager, so a missing one or one of another kind fails here instead of at
		// connect time.
		if (trustManagers.isEmpty() || (trustManagers[0] !is X509TrustManager))
		{
			throw IllegalStateException("No suitable TrustManager")
		}

		val sslContext = SSLContext.getInstance("TLS")
		// No key managers are given, so the client presents no certificate of its own; a null
		// random source means the default one is used.
		sslContext.init(null, arrayOf(trustManagers[0]), null)

		val builder = OkHttpClient.Builder()
			.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
			.readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
			.addInterceptor(UserAgentInterceptor())
			.addInterceptor(
				HttpLoggingInterceptor(AcmLogger())
					.setLevel(HttpLoggingInterceptor.Level.BASIC))
			.sslSocketFactory(
				sslContext.socketFactory,
				trustManagers[0] as X509TrustManager)
			.hostnameVerifier(createHostnameVerifier())

		return builder
	}


	private fun createHostnameVerifier(): HostnameVerifier =
		HostnameVerifier { hostname, session ->
			verifyHostname(hostname, session)
		}


	// Verifies the host name of a certificate
	private fun verifyHostname(hostname: String?, session: SSLSession?): Boolean
	{
		try
		{
			// Only the leaf certificate's subject is checked; a null session or an empty
			// certificate array throws, ends in the catch below and yields false.
			val leafCertificate = session!!.peerCertificates[0] as X509Certificate
			val leafCertificateSubject =
				leafCertificate.subjectX500Principal.toString()

			// Crude parser to extract first common name out of certificate subject
			val cnIndex = leafCertificateSubject.split(",".toRegex()).dropLastWhile {
					it.isEmpty()
				}.toTypedArray()
			// The subject is split at commas, and the first part starting with CN= decides: for
			// subject "CN=relay.host, O=Org", host "RELAY.HOST" matches. If no part starts with
			// CN=, the loop ends and false is returned.
			for (commonNameCandidate in cnIndex)
			{
				val cnCandidateTrimmed = commonNameCandidate.trim { it <= ' ' }
				if (cnCandidateTrimmed.startsWith("CN="))
				{
					val hostMatches =
						hostname.equals(
							cnCandidateTrimmed.substring(3),
							ignoreCase = true)
					return hostMatches
				}
			}
		}
		catch (exc: Exception)
		{
			// The error is only logged; the method then returns false, so OkHttp rejects the
			// connection.
			AcmSetup.callbacks.logger.error("TLS", "Host name verification failed", exc)
		}

		return false
	}


	@Throws(CertificateException::class)
	private fun loadCertificate(certificateFactory: CertificateFactory,
		certificateStream: InputStream): Certificate
	{
		try
		{
			// The stream is closed in finally whether parsing succeeds or throws.
			return certificateFactory.generateCertificate(certificateStream)
		}
		finally
		{
			// Closing errors are ignored
			try
			{
				certificateStream.close()
			}
			catch (exc: IOException)
			{
			}
		}
	}


	@Throws(IOException::class, KeyStoreException::class,
		NoSuchAlgorithmException::class, CertificateException::class)
	private fun createTrustStore(certificateStream: InputStream): KeyStore
	{
		val certificateFactory = CertificateFactory.getInstance("X.509")
		val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
		// Loading with null creates an empty store instead of reading one.
		trustStore.load(null, null)
		// The store holds only this one entry, so clients built here trust no system certificate
		// authority.
		trustStore.setCertificateEntry("ca_new",
			loadCertificate(certificateFactory, certificateStream))
		return trustStore
	}

}
