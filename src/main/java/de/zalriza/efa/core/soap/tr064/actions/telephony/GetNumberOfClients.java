package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Root;

/**
 * Request for the number of IP phone clients.
 */
@Root(name = "X_AVM-DE_GetNumberOfClients")
public class GetNumberOfClients {
}
