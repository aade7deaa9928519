/*
 * Configures and inspects TLS sockets through Android's SSLSockets API, which needs API level 29.
 * isSupported and buildIfSupported limit use to Android at that level or above, so the NewApi lint
 * warnings are suppressed.
 */
package app.platform.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import app.platform.TlsPlatform
import okhttp3.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {
  override val isSupported: Boolean get() = isSupported()

  override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

  /**
   * An empty negotiated protocol is reported as null.
   */
  @SuppressLint("NewApi")
  override fun getApplicationProtocol(sslSocket: SSLSocket) = sslSocket.applicationProtocol?.takeIf { it != "" }

  @SuppressLint("NewApi")
  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)
      // The parameters are changed and then written back, because changes take effect only once
      // set on the socket.
      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols = TlsPlatform.protocolNames(protocols).toTypedArray()
      sslSocket.sslParameters = sslParameters
    } catch (illegalArgumentException: IllegalArgumentException) {
      // Rethrown as IOException so callers handle it along with other connection failures.
      throw IOException("Android internal error", illegalArgumentException)
    }
  }

  companion object {
    fun buildIfSupported(): SocketAdapter? {
      return if (isSupported()) {
        AndroidSocketAdapter()
      } else {
        null
      }
    }

    fun isSupported(): Boolean {
      return TlsPlatform.isAndroid() && Build.VERSION.SDK_INT >= 29
    }
  }
}
