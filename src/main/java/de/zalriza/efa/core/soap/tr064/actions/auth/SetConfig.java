package de.zalriza.efa.core.soap.tr064.actions.auth;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;

/**
 * Request body carrying the AuthAction as its toString form; the action must not be null.
 */
public class SetConfig {
    @Element(name = "NewAction")
    private String action;

    public SetConfig(@NotNull AuthAction action) {
        this.action = action.toString();
    }

    @Override
    public String toString() {
        return "SetConfig{" +
                "action='" + action + '\'' +
                '}';
    }
}
