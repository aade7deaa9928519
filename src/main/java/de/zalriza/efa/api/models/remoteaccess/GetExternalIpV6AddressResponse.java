/*
 * Simple XML model of the IPv6 address reply. The address is optional and defaults to an empty
 * string, while the prefix length and both lifetimes are required ints whose absence fails
 * deserialization.
 */
package de.zalriza.efa.api.models.remoteaccess;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM_DE_GetExternalIPv6AddressResponse", strict = false)
public class GetExternalIpV6AddressResponse {
    @Element(name = "NewExternalIPv6Address", required = false)
    private String externalIpV6Address = "";
    @Element(name = "NewPrefixLength")
    private int prefixLength;
    @Element(name = "NewValidLifetime")
    private int validLifetime;
    /**
     * Simple XML matches element names literally, so this spelling must equal the one in the
     * reply.
     */
    @Element(name = "NewPreferedLifetime")
    private int preferedLifetime;

    @Override
    public String toString() {
        return "GetExternalIpV6AddressResponse{externalIpV6Address='" + externalIpV6Address + "', prefixLength=" + prefixLength + ", validLifetime=" + validLifetime + ", preferedLifetime=" + preferedLifetime + "}";
    }
}
