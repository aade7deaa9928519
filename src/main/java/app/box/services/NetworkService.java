/*
 * Holds the network client, fetched from the context's services at construction; no operations are
 * defined here.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import clients.NetworkClient;
import core.ServiceBase;

public class NetworkService extends ServiceBase<SoapContext> {

    private final NetworkClient service;

    public NetworkService(SoapContext context) {
        super(context);
        this.service = context.getServices().network();
    }
}
