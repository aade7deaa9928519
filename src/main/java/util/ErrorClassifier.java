/*
 * Sorts a failed request into fatal, transient or recoverable by searching its whole cause chain
 * with ExceptionCauseFinder.findCause for particular exception types. The three checks are
 * independent, so one error can match more than one of them. For example, ConnectException is a
 * SocketException, so it counts as both transient and recoverable.
 */
package util;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

/**
 * Tells whether a failed request to the box is worth repeating.
 */
public final class ErrorClassifier {

    private ErrorClassifier() {}

    /**
     * TLS and certificate failures: a repeated request fails the same way.
     */
    public static boolean isFatal(Throwable error) {
        // A matching exception at any depth of the chain is enough, even when it is wrapped.
        return ExceptionCauseFinder.findCause(error, SSLException.class) != null
                || ExceptionCauseFinder.findCause(error, CertificateException.class) != null;
    }

    /**
     * Timeouts and refused connections, which may pass.
     */
    public static boolean isTransient(Throwable error) {
        // SocketTimeoutException extends InterruptedIOException, so read and connect timeouts
        // match here.
        return ExceptionCauseFinder.findCause(error, InterruptedIOException.class) != null
                || ExceptionCauseFinder.findCause(error, ConnectException.class) != null;
    }

    /**
     * Connections that broke off while the answer was read.
     */
    public static boolean isRecoverable(Throwable error) {
        return ExceptionCauseFinder.findCause(error, EOFException.class) != null
                || ExceptionCauseFinder.findCause(error, SocketException.class) != null;
    }
}
