package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Root element of the update check result. Is intended for use with <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing of the result from the update service. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *          &lt;s:Body&gt;
 *              &lt;SoftwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/SoftwareUpdateCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "SoftwareUpdateCheckResponse")
public class SoftwareUpdateCheckResponse {

    /**
     * Optional, so an empty response parses with this field left null; callers must check before
     * reading nested values.
     */
    @Element(name = "SoftwareUpdateCheckResult", required = false)
    private SoftwareUpdateCheckResult softwareUpdateCheckResult;

    /**
     * Null when the response had no SoftwareUpdateCheckResult element.
     */
    public SoftwareUpdateCheckResult getSoftwareUpdateCheckResult() {
        return softwareUpdateCheckResult;
    }

    public void setSoftwareUpdateCheckResult(SoftwareUpdateCheckResult softwareUpdateCheckResult) {
        this.softwareUpdateCheckResult = softwareUpdateCheckResult;
    }
}
