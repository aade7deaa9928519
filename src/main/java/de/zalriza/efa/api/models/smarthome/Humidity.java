/*
 * Wraps the rel_humidity value, which stays null when that element is absent.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element
@SuppressWarnings("FieldCanBeLocal")
public class Humidity {
    @Element(name = "rel_humidity", required = false)
    private Integer relativeHumidity;
}
