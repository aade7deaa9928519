/*
 * Binds the celsius and offset elements, each reading 0 when absent.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@Element
public class Temperature {
    @Element(required = false)
    private int celsius;
    @Element(required = false)
    private int offset;
}
