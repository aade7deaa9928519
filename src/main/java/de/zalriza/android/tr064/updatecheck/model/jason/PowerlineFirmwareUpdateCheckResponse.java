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
 *              &lt;PowerlineFirmwareUpdateCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/PowerlineFirmwareUpdateCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "PowerlineFirmwareUpdateCheckResponse")
public class PowerlineFirmwareUpdateCheckResponse {

    /**
     * Optional, so a response missing this element parses with the field left null; callers check
     * before reading the nested result.
     */
    @Element(name = "PowerlineFirmwareUpdateCheckResult", required = false)
    private PowerlineFirmwareUpdateCheckResult powerlineFirmwareUpdateCheckResult;

    /**
     * Null when the response carried no PowerlineFirmwareUpdateCheckResult element.
     */
    public PowerlineFirmwareUpdateCheckResult getPowerlineFirmwareUpdateCheckResult() {
        return powerlineFirmwareUpdateCheckResult;
    }

    public void setPowerlineFirmwareUpdateCheckResult(PowerlineFirmwareUpdateCheckResult powerlineFirmwareUpdateCheckResult) {
        this.powerlineFirmwareUpdateCheckResult = powerlineFirmwareUpdateCheckResult;
    }
}
