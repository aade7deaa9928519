/*
 * Models a software update check request, carrying the request header plus a SoftwareInfo that
 * describes the software. Unlike the firmware requests, it carries no BoxInfo. Both children are
 * required when reading and writing.
 */
package de.zalriza.android.tr064.updatecheck.model.juis;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "SoftwareUpdateCheck")
@Namespace(reference = "http://juis.zalriza.de/updateinfo")

public class SoftwareUpdateCheck {
    @Element(name = "RequestHeader", required = true)
    private RequestHeader requestHeader;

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

    /**
     * This field is declared after the accessors, but its position does not change how it binds or
     * that it is required.
     */
    @Element(name = "SoftwareInfo", required = true)
    private SoftwareInfo softwareInfo;
}
