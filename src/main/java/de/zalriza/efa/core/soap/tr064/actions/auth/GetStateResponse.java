package de.zalriza.efa.core.soap.tr064.actions.auth;

import de.zalriza.efa.api.models.boxauth.AuthState;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict false, extra elements in the response are ignored instead of failing the parse.
 */
@Root(name = "GetStateResponse", strict = false)
public class GetStateResponse {
    @Element(name = "NewState")
    private String state;

    /**
     * Converts the string {@link #state} to an AuthState.
     *
     * @return The represented AuthState for {@link #state}
     */
    @NotNull
    public AuthState getAuthState() {
        // A missing NewState element becomes an empty string, so AuthState.parse is never given
        // null.
        return AuthState.parse(state != null ? state : "");
    }

    @Override
    public String toString() {
        return "GetStateResponse{" +
                "state='" + state + '\'' +
                '}';
    }
}
