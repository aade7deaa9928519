package de.zalriza.efa.api.exceptions;

import util.Preconditions;
import de.zalriza.android.fundamentals.utils.StringUtils;

import util.ExceptionCauseFinder;

/**
 * SoapException carries a SOAP error code and an error description.
 */
public class SoapException extends Exception {

    private final String soapErrorCode;
    private final String soapErrorDescription;

    /** Constructor. */
    public SoapException(final String pSoapErrorCode, final String pSoapErrorDescription) {
        super();
        // The error code must be non-null because hasSoapErrorCode calls equals on it; the
        // description may be null.
        Preconditions.checkNotNull(pSoapErrorCode, "soapErrorCode");
        this.soapErrorCode = pSoapErrorCode;
        this.soapErrorDescription = pSoapErrorDescription;
    }

    /**
     * Returns whether the given {@link Throwable} has a cause of type {@link SoapException} with
     * given soap error code.
     */
    public static boolean hasSoapErrorCode(final Throwable pThrowable, final String pSoapErrorCode) {
        // A null or empty code never matches, even if the cause chain holds a SoapException.
        if (StringUtils.isNullOrEmpty(pSoapErrorCode)) {
            return false;
        }

        // Searches the cause chain of pThrowable for a SoapException; only the one findCause
        // returns is compared.
        final SoapException soapException = ExceptionCauseFinder.findCause(pThrowable, SoapException.class);
        if (soapException == null) {
            return false;
        }

        return soapException.getSoapErrorCode().equals(pSoapErrorCode);
    }

    /**
     * Returns the SOAP error code.
     */
    public String getSoapErrorCode() {
        return this.soapErrorCode;
    }

    /**
     * Returns the default exception message, indicating whether an description is available.
     */
    @Override
    public String getMessage() {
        // Null and empty descriptions both yield the placeholder text.
        if (StringUtils.isNullOrEmpty(this.soapErrorDescription)) {
            return "No error description found";
        } else {
            return this.soapErrorDescription;
        }
    }
}
