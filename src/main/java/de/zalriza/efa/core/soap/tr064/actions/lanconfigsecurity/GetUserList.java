package de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity;

import org.simpleframework.xml.Root;

/**
 * Request for the user names of the box.
 */
@Root(name = "X_AVM-DE_GetUserList")
public class GetUserList {
}
