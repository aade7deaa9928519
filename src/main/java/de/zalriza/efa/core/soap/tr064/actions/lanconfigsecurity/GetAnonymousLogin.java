package de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity;

import org.simpleframework.xml.Root;

/**
 * Request for the login methods that need no user name.
 */
@Root(name = "X_AVM-DE_GetAnonymousLogin")
public class GetAnonymousLogin {
}
