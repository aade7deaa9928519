/*
 * Holds an alert element read by Simple XML; an absent lastalertchgtimestamp stays null, while an
 * absent state reads as 0.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@SuppressWarnings("FieldCanBeLocal")
public class Alert {
    @Element(name = "lastalertchgtimestamp", required = false)
    private Long lastalertchgtimestamp;
    @Element(name = "state", required = false)
    private int state;

    public enum BlindAlert {
        NO_ALERT,
        BARRIER_ALERT,
        TEMPERATURE_ALERT,
        UNKNOWN_ALERT
    }
}
