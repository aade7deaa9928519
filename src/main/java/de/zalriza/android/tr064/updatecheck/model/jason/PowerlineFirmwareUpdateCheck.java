/*
 * Describes a Powerline firmware check request for Simple XML with an optional request header and
 * a PowerlineInfo block. Unlike the box, DECT and MINI requests, it has no BoxInfo child.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data class for parsing the &lt;PowerlineFirmwareUpdateCheck&gt; part of the JASON update check request.
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "PowerlineFirmwareUpdateCheck")
public class PowerlineFirmwareUpdateCheck {

    @Element(name = "RequestHeader", required = false)
    private RequestHeader requestHeader;

    /**
     * Optional, so a request without PowerlineInfo still reads, leaving this null for the caller
     * to check before use.
     */
    @Element(name = "PowerlineInfo", required = false)
    private PowerlineInfo powerlineInfo;

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public PowerlineInfo getPowerlineInfo() {
        return powerlineInfo;
    }

    public void setPowerlineInfo(PowerlineInfo powerlineInfo) {
        this.powerlineInfo = powerlineInfo;
    }
}
