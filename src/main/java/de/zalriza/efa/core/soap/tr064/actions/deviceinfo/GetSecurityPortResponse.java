/*
 * Reads the port from the GetSecurityPort reply. NewSecurityPort is required, so reading fails
 * when the box leaves it out.
 */
package de.zalriza.efa.core.soap.tr064.actions.deviceinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The TLS port of the box.
 */
@Root(name = "GetSecurityPortResponse", strict = false)
public class GetSecurityPortResponse {

    @Element(name = "NewSecurityPort")
    private int port;

    public int getPort() {
        return port;
    }
}
