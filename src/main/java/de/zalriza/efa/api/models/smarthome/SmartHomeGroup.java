/*
 * Uses the group tag and adds group-only data to the base: an optional groupinfo and a
 * synchronized attribute that reads 0 when absent.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element(name = "group")
public class SmartHomeGroup extends SmartHomeBase {
    @Element(name = "groupinfo", required = false)
    private GroupInfo groupInfo;

    @Attribute(name = "synchronized", required = false)
    @SuppressWarnings("FieldCanBeLocal")
    private int isSynchronizedGroup;
}
