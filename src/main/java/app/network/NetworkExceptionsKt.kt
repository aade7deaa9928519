/*
 * Classifies an exception by searching its cause chain, through ExceptionCauseFinder, for a
 * connection failure, an HttpException with status 404, or a socket timeout.
 */
package app.network

import util.ExceptionCauseFinder
import de.zalriza.efa.api.exceptions.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

fun Exception.isConnectError(): Boolean = ExceptionCauseFinder.findCause(this, ConnectException::class.java) != null

fun Exception.isHttpFileNotFound(): Boolean = ExceptionCauseFinder.findCause(this, HttpException::class.java)?.statusCode == 404

fun Exception.isSocketTimeout(): Boolean = ExceptionCauseFinder.findCause(this, SocketTimeoutException::class.java) != null
