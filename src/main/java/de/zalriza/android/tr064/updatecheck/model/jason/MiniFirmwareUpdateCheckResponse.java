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
 *              &lt;MiniFirmwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/MiniFirmwareUpdateCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "MiniFirmwareUpdateCheckResponse")
public class MiniFirmwareUpdateCheckResponse {

    /**
     * The element name is MiniFirmwareUpdateCheckResult while the type and its root are
     * MINIFirmwareUpdateCheckResult; matching here uses this field's annotation name.
     */
    @Element(name = "MiniFirmwareUpdateCheckResult", required = false)
    private MINIFirmwareUpdateCheckResult miniFirmwareUpdateCheckResult;

    /**
     * Null when the optional element was absent from the response.
     */
    public MINIFirmwareUpdateCheckResult getMiniFirmwareUpdateCheckResult() {
        return miniFirmwareUpdateCheckResult;
    }

    public void setMiniFirmwareUpdateCheckResult(MINIFirmwareUpdateCheckResult miniFirmwareUpdateCheckResult) {
        this.miniFirmwareUpdateCheckResult = miniFirmwareUpdateCheckResult;
    }
}
