/*
 * Binds the SOAP context to ServiceBase and adds no operations of its own.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import core.ServiceBase;

public class DeviceService extends ServiceBase<SoapContext> {

    public DeviceService(SoapContext context) {
        super(context);
    }
}
