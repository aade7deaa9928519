/*
 * Cleans a server certificate chain by having Android's X509TrustManagerExtensions verify it for
 * the hostname, returning the chain the platform reports as trusted. Two cleaners are equal when
 * they wrap the very same trust manager object.
 */
package app.platform.tls

import android.net.http.X509TrustManagerExtensions
import app.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/** A certificate chain cleaner that uses Android APIs to do the work. */
class AndroidCertificateChainCleaner(
  private val trustManager: X509TrustManager,
  private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
  override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
    val bridge = (chain as List<X509Certificate>).toTypedArray()
    return try {
      // The platform's verified chain becomes the result; the auth type passed is always "RSA".
      x509TrustManagerExtensions.checkServerTrusted(bridge, "RSA", hostname)
    } catch (ce: CertificateException) {
      // Rethrown as a peer-verification failure that keeps the CertificateException as its cause.
      val bluntException = SSLPeerUnverifiedException(ce.message)
      bluntException.initCause(ce)
      throw bluntException
    }
  }

  override fun equals(other: Any?): Boolean {
    // Reference identity of the trust manager decides equality, and hashCode uses its identity
    // hash to match.
    return other is AndroidCertificateChainCleaner && other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }

  companion object {
    /**
     * Returns null if trust manager extensions can't be created for [trustManager].
     */
    fun buildIfSupported(trustManager: X509TrustManager) = try {
      AndroidCertificateChainCleaner(trustManager, X509TrustManagerExtensions(trustManager))
    } catch (iae: IllegalArgumentException) {
      null
    }
  }
}
