/*
 * Uses the device tag and adds nothing to the shared base fields.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element(name = "device")
public class SmartHomeDevice extends SmartHomeBase {
}
