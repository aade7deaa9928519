/*
 * Holds the reply to a configuration change: an optional new token, a required state and an
 * optional comma-separated method list. The state and the methods are parsed on each access
 * through AuthState and AuthMethod.
 */
package de.zalriza.efa.api.models.boxauth;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;

public class SetConfigResponse {
    @Element(name = "NewToken", required = false)
    private String token;
    @Element(name = "NewState")
    private String state;
    @Element(name = "NewMethods", required = false)
    private String methods;

    public AuthMethod[] getMethods() {
        return AuthMethod.parseAll(methods);
    }

    @NotNull
    public AuthState getState() {
        // A missing state is passed on as the empty string, which matches no constant, so parse
        // throws IllegalArgumentException.
        return AuthState.parse(state != null ? state : "");
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "SetConfigResponse{" +
                "token='" + token + '\'' +
                ", state='" + state + '\'' +
                ", methods='" + methods + '\'' +
                '}';
    }
}
