/*
 * Describes a plugin check request for Simple XML: an optional request header plus box
 * information. These are the same two children as in BoxFirmwareUpdateCheck but under a different
 * root name, so only the wrapping tag tells the two requests apart.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import de.zalriza.android.tr064.JasonBoxinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;BoxPluginCheck&gt; part of
 * the JASON update check request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxPluginCheck")
public class BoxPluginCheck {

    /**
     * Optional, so a missing RequestHeader leaves this null instead of failing the read.
     */
    @Element(name = "RequestHeader", required = false)
    private RequestHeader requestHeader;

    @Element(name = "BoxInfo", required = false)
    private JasonBoxinfo boxInfo;

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setBoxInfo(JasonBoxinfo boxInfo) {
        this.boxInfo = boxInfo;
    }

    public JasonBoxinfo getBoxInfo() {
        return boxInfo;
    }
}
