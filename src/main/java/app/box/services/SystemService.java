package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import clients.SystemClient;
import core.ServiceBase;

/**
 * Holds the system client; no operations use it yet.
 */
public class SystemService extends ServiceBase<SoapContext> {

    private final SystemClient service;

    public SystemService(SoapContext context) {
        super(context);
        this.service = context.getServices().system();
    }
}
