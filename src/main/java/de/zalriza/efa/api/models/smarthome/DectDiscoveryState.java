/*
 * Binds a state root element: the code attribute is required, while an absent latestain element
 * leaves latestAin null.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "state")
@SuppressWarnings("FieldCanBeLocal")
public class DectDiscoveryState {
    @Attribute(name = "code")
    private int code;
    @Element(name = "latestain", required = false)
    private String latestAin;

    public enum DiscoveryState {
        NOT_RUNNING, RUNNING, TIMEOUT, OTHER_ERROR
    }
}
