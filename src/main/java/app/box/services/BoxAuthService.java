/*
 * Drives the box's auth configuration by sending SetConfig with START or STOP, and reads the auth
 * state, keeping the box's stored token in step with what the box reports. requestSetConfig stores
 * a returned token only when it is non-empty and the state is active. confirmSetConfig clears the
 * token when the state comes back inactive, and getAuthState clears it on any inactive state. The
 * static block hashes the NewToken field instead of wiping it.
 */
package app.box.services;

import de.zalriza.efa.api.models.boxauth.AuthState;
import de.zalriza.efa.api.models.boxauth.SetConfigResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.auth.AuthAction;
import de.zalriza.efa.core.soap.tr064.actions.auth.GetState;
import de.zalriza.efa.core.soap.tr064.actions.auth.GetStateResponse;
import de.zalriza.efa.core.soap.tr064.actions.auth.SetConfig;

import boxapi.BoxAuthApi;
import core.ResponseParser;
import core.ServiceBase;
import log.redact.RedactionRule;
import util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class BoxAuthService extends ServiceBase<SoapContext> implements BoxAuthApi {

    static {
        redactionRules.add(new RedactionRule(RedactionRule.RedactionMode.HASH,
                "NewToken"));
    }

    public BoxAuthService(SoapContext context) {
        super(context);
    }

    @NotNull
    @Override
    public SetConfigResponse confirmSetConfig() {
        // STOP confirms the configuration; START (below) requests it.
        return executeAuthAction(AuthAction.STOP);
    }

    @NotNull
    @Override
    public SetConfigResponse requestSetConfig() {
        return executeAuthAction(AuthAction.START);
    }

    @NotNull
    @Override
    public AuthState getAuthState() {
        GetStateResponse response = ResponseParser.parse(execute(soapContext.getServices().auth().getState(new GetState())), box);
        AuthState authState = response.getAuthState();
        checkAuthState(authState);
        return authState;
    }

    @NotNull
    private SetConfigResponse executeAuthAction(@NotNull AuthAction action) {
        SetConfigResponse response = ResponseParser.parse(execute(soapContext.getServices().auth().setConfig(new SetConfig(action))), box);
        // The token is updated from the parsed response before that response is handed back.
        updateToken(action, response);
        return response;

    }

    private void updateToken(@NotNull AuthAction action, @NotNull SetConfigResponse response) {
        final AuthState state;
        try {
            // A state that getState cannot map raises IllegalArgumentException; it is treated as
            // unknown, and the token is left as it is.
            state = response.getState();
        } catch (IllegalArgumentException e) {
            return;
        }

        // START with a non-empty token and an active state stores the token. STOP with an inactive
        // state clears it. Any other combination, for example START returning an empty token,
        // changes nothing.
        if (action == AuthAction.START && !StringUtils.isEmpty(response.getToken()) && state.isActive()) {
            box.setToken(response.getToken());
        } else if (action == AuthAction.STOP && !state.isActive()) {
            box.setToken(null);
        }
    }

    // an inactive auth state clears the stored token
    private void checkAuthState(@NotNull AuthState authState) {
        if (!authState.isActive()) {
            box.setToken(null);
        }
    }

}
