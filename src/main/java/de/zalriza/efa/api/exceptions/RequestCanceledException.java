package de.zalriza.efa.api.exceptions;

import de.zalriza.android.fundamentals.utils.StringUtils;

/**
 * Exception indicating that a request was canceled.
 */
public class RequestCanceledException extends Exception {

    private static final long serialVersionUID = 8404692167062372883L;

    /**
     * Constructor.
     */
    public RequestCanceledException() {
        super();
    }

    /**
     * Returns the exception's default message. Returns "The request was
     * canceled" in case the inherited {@link Exception#getMessage()} returns
     * {@code null} or empty string.
     */
    @Override
    public String getMessage() {
        // Null and empty messages both map to the fixed text; the only constructor passes no
        // message, so the fallback is what callers see.
        final String message = super.getMessage();
        if (!StringUtils.isNullOrEmpty(message)) {
            return message;
        } else {
            return "The request was canceled";
        }
    }
}
