/*
 * Binds the SOAP context to ServiceBase and adds no operations of its own.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import core.ServiceBase;

public class ConfigService extends ServiceBase<SoapContext> {

    public ConfigService(SoapContext context) {
        super(context);
    }
}
