/*
 * Simple XML body for the DisallowWANAccessByIP action, carrying the IPv4 address and the disallow
 * flag as an int.
 */
package de.zalriza.efa.core.soap.tr064.actions.hostfilter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DisallowWANAccessByIP", strict = false)
public class DisallowWANAccessByIP {

    @Element(name = "NewIPv4Address")
    private String ipv4Address;

    @Element(name = "NewDisallow")
    private int disallow;
}
