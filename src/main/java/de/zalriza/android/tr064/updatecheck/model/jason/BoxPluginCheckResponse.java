package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Root element of the update check result.
 * Is intended for use with
 * <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing of the result from the plugin update service. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"&gt;
 *          &lt;s:Body&gt;
 *              &lt;BoxPluginCheckResponse xmlns="http://jason.zalriza.de/updatecheck/"&gt;...&lt;/BoxPluginCheckResponse&gt;<br />
 * &lt;/s:Body&gt;
 * &lt;/s:Envelope&gt;
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxPluginCheckResponse")
public class BoxPluginCheckResponse {

    /**
     * The element is named BoxPluginCheckResult but maps onto BoxFirmwareUpdateCheckResult, so the
     * plugin result is read with the same ResponseHeader and UpdateCheckResult children.
     */
    @Element(name = "BoxPluginCheckResult", required = false)
    private BoxFirmwareUpdateCheckResult boxPluginCheckResult;

    /**
     * Null when the response lacked the element, since it is optional.
     */
    public BoxFirmwareUpdateCheckResult getBoxPluginCheckResult() {
        return boxPluginCheckResult;
    }

    public void setBoxPluginCheckResult(BoxFirmwareUpdateCheckResult boxPluginCheckResult) {
        this.boxPluginCheckResult = boxPluginCheckResult;
    }
}
