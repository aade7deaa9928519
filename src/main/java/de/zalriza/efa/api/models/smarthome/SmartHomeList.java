/*
 * Top-level devicelist document. Device and group entries appear inline, side by side under the
 * root, and unknown children are skipped because strict is off.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents the data structure of the DECT device list
 */
@Root(name = "devicelist", strict = false)
public class SmartHomeList {
    @ElementList(entry = "device", inline = true, required = false)
    private List<SmartHomeDevice> devices;
    @ElementList(entry = "group", inline = true, required = false)
    private List<SmartHomeGroup> groups;
    /**
     * Required, so a devicelist without a version attribute fails to parse.
     */
    @Attribute
    private int version;
}
