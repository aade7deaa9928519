/*
 * Parses a SOAP fault envelope with Simple XML and reads errorCode and errorDescription from its
 * UPnPError detail, ignoring other elements because the root is non-strict. parse returns null
 * when the text lacks "UPnPError" or the parsed error code is empty.
 */
package de.zalriza.efa.core.soap;

import util.StringUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "s:Envelope", strict = false)
public class SoapError implements Serializable {

    /**
     * Required: an envelope without errorCode makes Persister.read throw, and parse passes the
     * exception on.
     */
    @Element(name = "errorCode")
    @Path("Body/Fault/detail/UPnPError/")
    private String errorCode;

    @Element(name = "errorDescription", required = false)
    @Path("Body/Fault/detail/UPnPError/")
    private String errorDescription;

    public static boolean isUpnpError(String soapErrorString) {
        // Only a substring test; the text still has to parse as an envelope.
        return ! StringUtils.isEmpty(soapErrorString)
                && soapErrorString.contains("UPnPError");
    }

    public static SoapError parse(String soapErrorString) throws Exception {
        if (isUpnpError(soapErrorString)) {
            final SoapError error = new Persister().read(SoapError.class, soapErrorString);
            // An empty code counts as no UPnP error, so null is returned.
            if (! StringUtils.isEmpty(error.errorCode)) {
                return error;
            }
        }
        return null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "SoapError{" +
                "errorCode='" + errorCode + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                '}';
    }
}
