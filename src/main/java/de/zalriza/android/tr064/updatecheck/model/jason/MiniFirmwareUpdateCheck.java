/*
 * Models a MINI firmware check request for Simple XML as an optional request header, box
 * information and a MINIInfo block describing the device. Absent children leave their fields null,
 * and the accessors only store and return references.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import de.zalriza.android.tr064.JasonBoxinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;MiniFirmwareUpdateCheck&gt; part of the JASON update check request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "MiniFirmwareUpdateCheck")
public class MiniFirmwareUpdateCheck {

    @Element(name = "RequestHeader", required = false)
    private RequestHeader requestHeader;

    @Element(name = "BoxInfo", required = false)
    private JasonBoxinfo boxInfo;

    /**
     * Read and written under the tag MiniInfo, not the class's MINIInfo root name, because the
     * element name given here wins when nested.
     */
    @Element(name = "MiniInfo", required = false)
    private MINIInfo miniInfo;

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public JasonBoxinfo getBoxInfo() {
        return boxInfo;
    }

    public void setBoxInfo(JasonBoxinfo boxInfo) {
        this.boxInfo = boxInfo;
    }

    public MINIInfo getMiniInfo() {
        return miniInfo;
    }

    public void setMiniInfo(MINIInfo miniInfo) {
        this.miniInfo = miniInfo;
    }
}
