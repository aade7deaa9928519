/*
 * Binds groupinfo; masterdeviceid is required, so parsing fails without it, while members may be
 * absent.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element
public class GroupInfo {
    @Element(name = "masterdeviceid")
    private Integer masterDeviceId;
    @Element(required = false)
    private String members;
}
