/*
 * Carries the description of a DECT device as four optional text children (hardware, version, IPUI
 * and type), which Simple XML reads or writes. It appears as the DectInfo child of
 * DectFirmwareUpdateCheck.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "DECTInfo")
public class DECTInfo {

    /**
     * Kept as a String, so no numeric check is made on the HW text; any child left out of the XML
     * stays null.
     */
    @Element(name = "HW", required = false)
    private String hw;

    @Element(name = "Version", required = false)
    private String version;

    @Element(name = "IPUI", required = false)
    private String ipui;

    @Element(name = "Type", required = false)
    private String type;

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIpui() {
        return ipui;
    }

    public void setIpui(String ipui) {
        this.ipui = ipui;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
