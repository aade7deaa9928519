/*
 * Binds powermeter; no names are given, so each element name defaults to its field name.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element
public class PowerMeter {
    @Element(required = false)
    private int energy;
    @Element(required = false)
    private int power;
    @Element(required = false)
    private int voltage;
}
