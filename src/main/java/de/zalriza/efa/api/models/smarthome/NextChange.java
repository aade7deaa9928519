/*
 * Binds a nextchange element; endperiod and tchange read as 0 when absent.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element
@SuppressWarnings("FieldCanBeLocal")
public class NextChange {
    @Element(name = "endperiod", required = false)
    private int endPeriod;
    @Element(name = "tchange", required = false)
    private int temperatureChange;
}
