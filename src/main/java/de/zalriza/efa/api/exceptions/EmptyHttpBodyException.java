package de.zalriza.efa.api.exceptions;

/**
 * A successful HTTP answer of the router without a body.
 */
public class EmptyHttpBodyException extends HttpException {

    public EmptyHttpBodyException(int statusCode) {
        super(statusCode, "without body");
    }
}
