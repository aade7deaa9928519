/*
 * Simple XML body for the GetWANAccessByIP action, carrying only the IPv4 address to query.
 */
package de.zalriza.efa.core.soap.tr064.actions.hostfilter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetWANAccessByIP", strict = false)
public class GetWANAccessByIP {

    @Element(name = "NewIPv4Address")
    private String ipv4Address;
}
