/*
 * Binds one button element: id and identifier come from attributes, the timestamp and name from
 * child elements, and any of them may be absent, which leaves the boxed fields and name null.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@SuppressWarnings("FieldCanBeLocal")
@Element
public class Button {
    @Attribute(name = "id", required = false)
    private Integer id;
    @Attribute(name = "identifier", required = false)
    private String identifier;
    @Element(name = "lastpressedtimestamp", required = false)
    private Long lastpressedtimestamp;
    @Element(name = "name", required = false)
    private String name;
}
