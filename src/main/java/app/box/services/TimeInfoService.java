/*
 * Reads the device's time settings with one SOAP GetInfo request to the time service.
 */
package app.box.services;

import core.ServiceBase;
import core.ResponseParser;
import de.zalriza.efa.api.models.boxconfig.GetTimeInfoResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;

import org.jetbrains.annotations.NotNull;

public class TimeInfoService extends ServiceBase<SoapContext> {
  public TimeInfoService(SoapContext ctx) {
    super(ctx);
  }

  /**
   * Each call sends a fresh request and parses the reply, with no caching between calls.
   */
  @NotNull
  public GetTimeInfoResponse getTimeInfo() {
    return ResponseParser.parse(execute(soapContext.getServices().time().getInfo(new GetInfo())), context);
  }
}
