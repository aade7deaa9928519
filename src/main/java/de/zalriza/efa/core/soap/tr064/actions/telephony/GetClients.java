package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Root;

/**
 * Request for all IP phone clients.
 */
@Root(name = "X_AVM-DE_GetClients")
public class GetClients {
}
