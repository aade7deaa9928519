/*
 * Binds a trigger entry; active, identifier and name are all required, and extra children are
 * ignored because strict is off.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "trigger", strict = false)
public class SmartHomeTrigger {
    @Attribute(name = "active")
    @SuppressWarnings("FieldCanBeLocal")
    private int active;
    @Attribute(name = "identifier")
    private String identifier;
    @Element(name = "name")
    private String name;
}
