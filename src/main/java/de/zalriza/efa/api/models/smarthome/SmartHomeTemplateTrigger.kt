/*
 * Reads a required identifier attribute through Simple XML into a private lateinit string.
 */
package de.zalriza.efa.api.models.smarthome

import org.simpleframework.xml.Attribute

class SmartHomeTemplateTrigger {
    @Attribute(name = "identifier")
    private lateinit var identifierProperty: String
}
