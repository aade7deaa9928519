/*
 * Request body whose single NewAction element carries the string form of the given AuthAction.
 */
package de.zalriza.efa.core.soap.tr064.actions.auth;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SetConfig")
public class SetConfig {
    @Element(name = "NewAction")
    private String action;

    public SetConfig(@NotNull AuthAction action) {
        // The element gets whatever AuthAction.toString returns, which need not be the constant's
        // name.
        this.action = action.toString();
    }

    @Override
    public String toString() {
        return "SetConfig{" +
                "action='" + action + '\'' +
                '}';
    }
}
