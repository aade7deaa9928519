/*
 * Maps a request element in the update-check namespace to a plain holder for an optional request
 * header and a box description, which Simple XML reads or writes. The accessors only get and set
 * these two fields, and a missing child leaves its field null.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import de.zalriza.android.tr064.JasonBoxinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;BoxFirmwareUpdateCheck&gt; part of the JASON update check
 * request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "BoxFirmwareUpdateCheck")
public class BoxFirmwareUpdateCheck {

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
