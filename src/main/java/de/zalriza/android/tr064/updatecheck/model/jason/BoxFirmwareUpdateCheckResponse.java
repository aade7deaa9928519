package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Root element of the update check result.
 * Is intended for use with
 * <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing of the result from the update service. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *          &lt;s:Body&gt;
 *              &lt;BoxFirmwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/BoxFirmwareUpdateCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxFirmwareUpdateCheckResponse")
public class BoxFirmwareUpdateCheckResponse {

    /**
     * Optional, so a response without this element still parses and the field stays null.
     */
    @Element(name = "BoxFirmwareUpdateCheckResult", required = false)
    private BoxFirmwareUpdateCheckResult boxFirmwareUpdateCheckResult;

    public BoxFirmwareUpdateCheckResult getBoxFirmwareUpdateCheckResult() {
        return boxFirmwareUpdateCheckResult;
    }

    public void setBoxFirmwareUpdateCheckResult(BoxFirmwareUpdateCheckResult boxFirmwareUpdateCheckResult) {
        this.boxFirmwareUpdateCheckResult = boxFirmwareUpdateCheckResult;
    }

    /**
     * Convenience shortcut that throws NullPointerException when the response had no
     * BoxFirmwareUpdateCheckResult element, because the optional field is dereferenced without a
     * check. Callers that may see an empty response should go through
     * getBoxFirmwareUpdateCheckResult and test for null first.
     */
    public UpdateCheckResult getUpdateCheckResult() {
        return boxFirmwareUpdateCheckResult.getUpdateCheckResult();
    }
}
