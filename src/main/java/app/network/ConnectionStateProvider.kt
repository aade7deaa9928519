/*
 * Wraps another SSLSocketFactory. Every createSocket variant delegates to it and passes the new
 * socket through configure, so each TLS socket goes through the subclass's configureSocket before
 * the caller gets it. Cipher suite queries pass straight through, so they report the wrapped
 * factory's lists, not what configureSocket enables.
 */
package app.network

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Hands out the sockets of the wrapped factory, each TLS socket set up by [configureSocket] first.
 */
abstract class ConnectionStateProvider(private val wrapped: SSLSocketFactory) : SSLSocketFactory() {

    /**
     * Receives each new SSLSocket and returns the socket that createSocket hands out for it.
     */
    abstract fun configureSocket(socket: SSLSocket): SSLSocket

    /**
     * Sockets that are not SSLSocket come back unchanged.
     */
    private fun configure(socket: Socket): Socket = if (socket is SSLSocket) configureSocket(socket) else socket

    override fun getDefaultCipherSuites(): Array<String> = wrapped.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = wrapped.supportedCipherSuites

    override fun createSocket(): Socket = configure(wrapped.createSocket())

    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        configure(wrapped.createSocket(socket, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket = configure(wrapped.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        configure(wrapped.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket = configure(wrapped.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        configure(wrapped.createSocket(address, port, localAddress, localPort))
}
