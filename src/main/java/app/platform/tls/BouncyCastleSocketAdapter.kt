/*
 * Adapts BouncyCastle JSSE sockets by reading the negotiated application protocol and writing ALPN
 * protocol names into the socket's BouncyCastle parameters. The Factory matches such sockets only
 * while BouncyCastleTlsPlatform reports support, and it creates a fresh adapter per socket.
 */
package app.platform.tls

import app.platform.BouncyCastleTlsPlatform
import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

/** Socket adapter for BouncyCastle JSSE sockets. */
class BouncyCastleSocketAdapter : SocketAdapter {
  override val isSupported: Boolean
    get() = BouncyCastleTlsPlatform.isSupported()

  /**
   * Matches BouncyCastle JSSE sockets; configureTls leaves other sockets untouched.
   */
  override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

  /**
   * Expects a socket already accepted by matchesSocket, since the cast fails for any other. An
   * empty protocol becomes null.
   */
  override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
    val socket = sslSocket as BCSSLSocket
    return socket.applicationProtocol?.takeIf { it != "" }
  }

  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    if (matchesSocket(sslSocket)) {
      val socket = sslSocket as BCSSLSocket
      // The parameters are read, changed and set back so the new protocol list applies to the
      // socket.
      val sslParameters = socket.parameters
      sslParameters.applicationProtocols = TlsPlatform.protocolNames(protocols).toTypedArray()
      socket.parameters = sslParameters
    }
  }

  companion object Factory {
    /**
     * This factory matches BouncyCastle JSSE sockets when the platform is supported.
     */
    val factory: SocketAdapterFactory.Factory = object : SocketAdapterFactory.Factory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return BouncyCastleTlsPlatform.isSupported() && sslSocket is BCSSLSocket
      }

      override fun create(sslSocket: SSLSocket) = BouncyCastleSocketAdapter()
    }
  }
}
