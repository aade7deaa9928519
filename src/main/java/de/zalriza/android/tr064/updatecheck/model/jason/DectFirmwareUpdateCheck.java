/*
 * Models a DECT firmware check request for Simple XML, bundling an optional request header, the
 * box information and a DECTInfo block that describes the handset. Any child may be missing, and
 * its field then stays null; the accessors just pass values in and out.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import de.zalriza.android.tr064.JasonBoxinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;DectFirmwareUpdateCheck&gt; part of
 * the JASON update check request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "DectFirmwareUpdateCheck")
public class DectFirmwareUpdateCheck {

    @Element(name = "RequestHeader", required = false)
    private RequestHeader requestHeader;

    @Element(name = "BoxInfo", required = false)
    private JasonBoxinfo boxInfo;

    /**
     * The tag here is DectInfo, and this element name overrides the DECTInfo root name of that
     * class whenever it is nested.
     */
    @Element(name = "DectInfo", required = false)
    private DECTInfo dectInfo;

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

    public DECTInfo getDectInfo() {
        return dectInfo;
    }

    public void setDectInfo(DECTInfo dectInfo) {
        this.dectInfo = dectInfo;
    }
}
