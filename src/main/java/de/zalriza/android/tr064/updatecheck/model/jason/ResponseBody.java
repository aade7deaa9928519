package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Envelope element for the Jason result. This element represents the root of the returned XML.
 * Is intended for use with
 * <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *     &lt;s:Body&gt;
 *          &lt;BoxFirmwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/BoxFirmwareUpdateCheckResponse&gt;
 *     &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Root(strict = false)
public class ResponseBody {

    /**
     * Required by default, so parsing fails if the body lacks this element; strict=false on the
     * class lets other unknown elements be skipped.
     */
    @Element(name = "BoxFirmwareUpdateCheckResponse")
    private BoxFirmwareUpdateCheckResponse mBoxFirmwareUpdateCheckResponse;

    public BoxFirmwareUpdateCheckResponse getBoxFirmwareUpdateCheckResponse() {
        return mBoxFirmwareUpdateCheckResponse;
    }

    /**
     * Chains through two optional levels without checks, so an empty result element leads to a
     * NullPointerException inside BoxFirmwareUpdateCheckResponse.
     */
    public UpdateCheckResult getUpdateCheckResult() {
        return mBoxFirmwareUpdateCheckResponse.getUpdateCheckResult();
    }
}
