/*
 * Holds only the shared SOAP context and defines no operations of its own.
 */
package app.box.services;

import core.ServiceBase;
import de.zalriza.efa.core.soap.SoapContext;

public class LanConfigService extends ServiceBase<SoapContext> {
  public LanConfigService(SoapContext ctx) {
    super(ctx);
  }
}
