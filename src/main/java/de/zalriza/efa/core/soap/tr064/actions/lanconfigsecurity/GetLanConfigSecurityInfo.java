package de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity;

import org.simpleframework.xml.Root;

/**
 * Request of the LAN security GetInfo action.
 */
@Root(name = "GetInfo")
public class GetLanConfigSecurityInfo {
}
