/*
 * Holds one optional string from a GetExternalIPAddressResponse element; when the element is
 * absent, the field stays null and toString prints 'null'.
 */
package de.zalriza.efa.api.models.remoteaccess;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetExternalIPAddressResponse", strict = false)
public class GetExternalIpAddressResponse {
    @Element(name = "NewExternalIPAddress", required = false)
    private String externalIpAddress;

    @Override
    public String toString() {
        return "GetExternalIpAddressResponse{" +
                "externalIpAddress='" + externalIpAddress + '\'' +
                '}';
    }
}
