package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Root;

/**
 * Request for the limits of IP phone client settings.
 */
@Root(name = "X_AVM-DE_GetInfoEx")
public class GetInfoEx {
}
