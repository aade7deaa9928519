package de.zalriza.efa.core.soap.tr064.actions.appsetup;

import org.simpleframework.xml.Root;

/**
 * Request for the rights of the logged-in app account.
 */
@Root(name = "GetConfig")
public class GetConfig {
}
