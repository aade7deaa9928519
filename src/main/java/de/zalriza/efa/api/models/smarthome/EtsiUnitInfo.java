/*
 * Binds an etsiunitinfo element; absent numeric children read as 0, and an absent interfaces child
 * reads as null.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

public class EtsiUnitInfo {
    @Element(name = "etsideviceid", required = false)
    private int etsiDeviceId;
    @Element(name = "interfaces", required = false)
    private String interfaces;
    @Element(name = "unittype", required = false)
    private int unitType;
}
