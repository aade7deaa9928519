/*
 * Empty body for the DisallowWANAccessByIP reply; strict=false makes Simple XML skip any child
 * elements.
 */
package de.zalriza.efa.core.soap.tr064.actions.hostfilter;

import org.simpleframework.xml.Root;

@Root(name = "DisallowWANAccessByIPResponse", strict = false)
public class DisallowWANAccessByIPResponse {

    public DisallowWANAccessByIPResponse() {

    }
}
