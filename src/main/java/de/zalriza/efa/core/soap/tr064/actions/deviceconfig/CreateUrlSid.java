package de.zalriza.efa.core.soap.tr064.actions.deviceconfig;

import org.simpleframework.xml.Root;

/**
 * Request for a session id that download URLs carry.
 */
@Root(name = "X_AVM-DE_CreateUrlSID")
public class CreateUrlSid {
}
