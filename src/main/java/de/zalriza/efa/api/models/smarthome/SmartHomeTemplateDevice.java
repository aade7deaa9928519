/*
 * Reads only the required identifier attribute of a template's device entry.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;

public class SmartHomeTemplateDevice {
    @Attribute(name = "identifier")
    private String identifier;
}
