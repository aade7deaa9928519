/*
 * Simple XML model of a GetInfoResponse element; strict=false skips unknown children. NewEnabled,
 * NewPort and NewDeviceRegistered are required, so a reply lacking any of them fails to
 * deserialize.
 */
package de.zalriza.efa.api.models.remoteaccess;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetInfoResponse", strict = false)
public class GetBranoLiaInfoResponse {
    @Element(name = "NewEnabled")
    private int isEnabled;
    @Element(name = "NewPort")
    private int port;
    @Element(name = "NewDeviceRegistered")
    private int deviceRegistered;
    /**
     * Starts as an empty string, so a missing NewDynDNSName prints as '' rather than null.
     */
    @Element(name = "NewDynDNSName", required = false)
    private String dynDnsName = "";
    /**
     * The optional strings without an initializer stay null when absent and print as 'null'.
     */
    @Element(name = "NewState", required = false)
    private String state;
    @Element(name = "NewEmail", required = false)
    private String email;

    @Override
    public String toString() {
        return "GetBranoLiaInfoResponse{" +
                "isEnabled=" + isEnabled +
                ", port=" + port +
                ", deviceRegistered=" + deviceRegistered +
                ", dynDnsName='" + dynDnsName + '\'' +
                ", state='" + state + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
