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
 *              &lt;DectFirmwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/DectFirmwareUpdateCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "DectFirmwareUpdateCheckResponse")
public class DectFirmwareUpdateCheckResponse {

    /**
     * Optional, so an empty response parses with this field left null; callers must check before
     * reading the nested result.
     */
    @Element(name = "DectFirmwareUpdateCheckResult", required = false)
    private DectFirmwareUpdateCheckResult dectFirmwareUpdateCheckResult;

    /**
     * Null when the response carried no DectFirmwareUpdateCheckResult element.
     */
    public DectFirmwareUpdateCheckResult getDectFirmwareUpdateCheckResult() {
        return dectFirmwareUpdateCheckResult;
    }

    public void setDectFirmwareUpdateCheckResult(DectFirmwareUpdateCheckResult dectFirmwareUpdateCheckResult) {
        this.dectFirmwareUpdateCheckResult = dectFirmwareUpdateCheckResult;
    }
}
