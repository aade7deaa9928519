package de.zalriza.efa.core.soap.tr064.actions.auth;

import org.simpleframework.xml.Root;

/**
 * Request for the state of the auth process.
 */
@Root(name = "GetState")
public class GetState {
}
