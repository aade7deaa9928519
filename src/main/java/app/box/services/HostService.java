/*
 * Sets the box's friendly name through the hosts SOAP client, as AuthHandler's setFriendlyName.
 * The response is parsed only so errors surface. The constructor also keeps the hosts client from
 * the context's services.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.hosts.SetFriendlyName;

import java.util.Arrays;
import java.util.List;

import boxapi.AuthHandler;
import clients.HostsClient;
import core.ResponseParser;
import core.ServiceBase;

import org.jetbrains.annotations.NotNull;

public class HostService extends ServiceBase<SoapContext> implements AuthHandler {

    /**
     * Fixed-size list of friendly-name action names, built with Arrays.asList.
     */
    private final List<String> friendlyNameActions = Arrays.asList(
            "X_AVM-DE_GetFriendlyName",
            "X_AVM-DE_SetFriendlyName",
            "X_AVM-DE_GetInfo",
            "X_AVM-DE_SetFriendlyNameByIP",
            "X_AVM-DE_SetFriendlyNameByMAC");

    private final HostsClient service;

    public HostService(SoapContext context) {
        super(context);
        this.service = context.getServices().hosts();
    }

    @Override
    public void setFriendlyName(@NotNull String friendlyName) {
        // The hosts client is fetched from the context's services here, and the result is parsed
        // only for its error handling.
        ResponseParser.parse(execute(soapContext.getServices().hosts().setFriendlyName(new SetFriendlyName(friendlyName))), box);
    }
}
