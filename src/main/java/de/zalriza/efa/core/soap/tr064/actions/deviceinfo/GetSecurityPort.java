package de.zalriza.efa.core.soap.tr064.actions.deviceinfo;

import org.simpleframework.xml.Root;

/**
 * Request for the TLS port of the box.
 */
@Root(name = "GetSecurityPort")
public class GetSecurityPort {
}
