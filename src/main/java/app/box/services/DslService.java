/*
 * Binds the SOAP context to ServiceBase and declares DslApi without adding methods of its own.
 */
package app.box.services;

import de.zalriza.efa.core.soap.SoapContext;

import boxapi.DslApi;
import core.ServiceBase;

public class DslService extends ServiceBase<SoapContext> implements DslApi {

    public DslService(SoapContext context) {
        super(context);
    }
}
