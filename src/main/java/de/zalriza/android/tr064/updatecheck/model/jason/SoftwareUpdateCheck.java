/*
 * Describes a software update check request for Simple XML with an optional request header and a
 * SoftwareInfo block. It has no BoxInfo child, so the request carries no box details.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;SoftwareUpdateCheck&gt; part of the JASON update check request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "SoftwareUpdateCheck")
public class SoftwareUpdateCheck {

    @Element(name = "RequestHeader", required = false)
    private RequestHeader requestHeader;

    /**
     * Left null when the SoftwareInfo element is absent, since it is optional.
     */
    @Element(name = "SoftwareInfo", required = false)
    private SoftwareInfo softwareInfo;

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public void setSoftwareInfo(SoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }
}
