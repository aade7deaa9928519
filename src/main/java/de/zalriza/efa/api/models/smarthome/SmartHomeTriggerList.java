/*
 * Top-level triggerlist document holding inline trigger entries. An absent list leaves triggers
 * null, while the version attribute is required.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "triggerlist", strict = false)
public class SmartHomeTriggerList {
    @ElementList(entry = "trigger", inline = true, required = false)
    @SuppressWarnings("FieldCanBeLocal")
    private List<SmartHomeTrigger> triggers;
    @Attribute
    @SuppressWarnings("FieldCanBeLocal")
    private int version;
}
