/*
 * Wraps the single optional stats child of one measured quantity.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

public class StatisticModule {
    @Element(name = "stats", required = false)
    private Stats stats;
}
