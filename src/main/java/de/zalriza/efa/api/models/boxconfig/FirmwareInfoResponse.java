/*
 * Holds a device information reply in which every element is optional. The root is not strict, so
 * elements not listed here are skipped. Only the setup assistant status has a getter; the other
 * values can be seen only through toString.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

@Root(name = "GetInfoResponse", strict = false)
public class FirmwareInfoResponse {

    /**
     * Flags declared as int read as 0 when their element is absent, so a missing flag cannot be
     * told apart from an explicit 0.
     */
    @Element(name = "NewUpgradeAvailable", required = false)
    private int upgradeAvailable;
    @Element(name = "NewPasswordRequired", required = false)
    private int passwordRequired;
    @Element(name = "NewPasswordUserSelectable", required = false)
    private int passwordUserSelectable;
    @Element(name = "NewWarrantyDate", required = false)
    private String warrantyDate;
    @Element(name = "NewX_AVM-DE_Version", required = false)
    private String version;
    @Element(name = "NewX_AVM-DE_DownloadURL", required = false)
    private String downloadUrl;
    @Element(name = "NewX_AVM-DE_InfoURL", required = false)
    private String infoUrl;
    @Element(name = "NewX_AVM-DE_UpdateState", required = false)
    private String updateState;
    /**
     * Declared as Integer rather than int, so an absent element leaves null, which
     * getSetupAssistantStatus hands to BooleanConverter unchanged.
     */
    @Element(name = "NewX_AVM-DE_SetupAssistantStatus", required = false)
    private Integer setupAssistantStatus;

    @Nullable
    public Boolean getSetupAssistantStatus() {
        return BooleanConverter.toBooleanObject(setupAssistantStatus);
    }

    @Override
    public String toString() {
        // The printed prefix is the XML root name, not the class name.
        return "GetInfoResponse{" +
                "upgradeAvailable=" + upgradeAvailable +
                ", passwordRequired=" + passwordRequired +
                ", passwordUserSelectable=" + passwordUserSelectable +
                ", warrantyDate='" + warrantyDate + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", infoUrl='" + infoUrl + '\'' +
                ", updateState='" + updateState + '\'' +
                ", setupAssistantStatus='" + setupAssistantStatus + '\'' +
                '}';
    }
}
