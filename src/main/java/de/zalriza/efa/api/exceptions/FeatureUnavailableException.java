package de.zalriza.efa.api.exceptions;

import de.zalriza.android.fundamentals.utils.StringUtils;

import java.io.IOException;

/**
 * Exception thrown in case a required feature is unavailable.
 */
public class FeatureUnavailableException extends IOException {
    /**
     * Constructor.
     */
    public FeatureUnavailableException() {
        super();
    }

    /**
     * Constructor.
     * @param message the message
     */
    public FeatureUnavailableException(String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param message the message
     * @param cause the causing error
     */
    public FeatureUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Falls back to a fixed text when no message or an empty one was given, so callers never get
     * null or "".
     */
    @Override
    public String getMessage() {
        final String message = super.getMessage();
        if (!StringUtils.isNullOrEmpty(message)) {
            return message;
        } else {
            return "Feature not available";
        }
    }
}
