package de.zalriza.efa.api.exceptions;

/**
 * An HTTP answer of the router that is not a success and carries no SOAP fault.
 */
public class HttpException extends RuntimeException {

    private final int statusCode;

    public HttpException(int statusCode, String message) {
        super("HTTP " + statusCode + (message == null || message.isEmpty() ? "" : " " + message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
