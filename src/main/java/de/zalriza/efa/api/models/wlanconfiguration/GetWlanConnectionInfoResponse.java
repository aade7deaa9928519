/*
 * Maps a non-strict X_AVM-DE_GetWLANConnectionInfoResponse element into fields that only toString
 * reads. Optional int fields read 0 when their element is absent, so a missing value looks the
 * same as a reported 0; autoChannelEnabled and channelWidth are Integer and stay null instead.
 * Beacon type and frequency band stay raw strings and are not converted to the BeaconType or
 * FrequencyBand enums.
 */
package de.zalriza.efa.api.models.wlanconfiguration;

import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_GetWLANConnectionInfoResponse", strict = false)
public class GetWlanConnectionInfoResponse {

    @Element(name = "NewAssociatedDeviceMACAddress", required = false)
    private String associatedDeviceMacAddress;

    @Element(name = "NewSSID", required = false)
    private String ssid;

    @Element(name = "NewBSSID", required = false)
    private String bssid;

    /**
     * Held as raw text: a value such as "WPAand11i" equals the label of
     * BeaconType.WPA_AND_TYPE_11i, but nothing maps it to the enum here.
     */
    @Element(name = "NewBeaconType", required = false)
    private String beaconType;

    @Element(name = "NewChannel", required = false)
    private int channel;

    @Element(name = "NewStandard", required = false)
    private String standard;

    /**
     * Integer, so an absent element stays null instead of reading as 0.
     */
    @Element(name = "NewX_AVM-DE_AutoChannelEnabled", required = false)
    private Integer autoChannelEnabled;

    @Element(name = "NewX_AVM-DE_FrequencyBand", required = false)
    private String frequencyBand;

    @Element(name = "NewX_AVM-DE_ChannelWidth", required = false)
    private Integer channelWidth;

    @Element(name = "NewX_AVM-DE_SignalStrength", required = false)
    private int signalStrength;

    @Element(name = "NewX_AVM-DE_Speed", required = false)
    private int speed;

    @Element(name = "NewX_AVM-DE_SpeedRX", required = false)
    private int speedRx;

    @Element(name = "NewX_AVM-DE_SpeedMax", required = false)
    private int speedMax;

    @Element(name = "NewX_AVM-DE_SpeedRXMax", required = false)
    private int speedRxMax;

    @Element(name = "NewX_AVM-DE_MLDMACAddress", required = false)
    private @Nullable String clientMldMacAddress;

    @Element(name = "NewX_AVM-DE_APMLDMACAddress", required = false)
    private @Nullable String apMldMacAddress;

    @Element(name = "NewX_AVM-DE_MLOModes", required = false)
    private @Nullable String mloModes;

    /**
     * The MLO list as a raw XML string.
     */
    @Element(name = "NewX_AVM-DE_MLOList", required = false)
    private @Nullable String mloListInXml;

    @Override
    public String toString() {
        // The mloListInXml field appears under the label mloNodes in this output, so log searches
        // must use that name; several string fields are printed without quotes.
        return "GetWlanConnectionInfoResponse{" +
                "associatedDeviceMacAddress='" + associatedDeviceMacAddress + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", beaconType='" + beaconType + '\'' +
                ", channel=" + channel +
                ", standard='" + standard + '\'' +
                ", autoChannelEnabled=" + autoChannelEnabled +
                ", frequencyBand=" + frequencyBand +
                ", channelWidth=" + channelWidth +
                ", signalStrength=" + signalStrength +
                ", speed=" + speed +
                ", speedRx=" + speedRx +
                ", speedMax=" + speedMax +
                ", speedRxMax=" + speedRxMax +
                ", clientMldMacAddress=" + clientMldMacAddress +
                ", apMldMacAddress=" + apMldMacAddress +
                ", mloModes=" + mloModes +
                ", mloNodes=" + mloListInXml +
                '}';
    }

}
