/*
 * Binds a switch element; when absent, lock and state default to 0 and mode to null.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element(required = false)
public class Switch {
    @Element(required = false)
    private int lock;
    @Element(required = false)
    private String mode;
    @Element(required = false)
    private int state;
}
