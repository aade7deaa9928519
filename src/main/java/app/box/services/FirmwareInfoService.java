/*
 * Reads the device's firmware information with one SOAP GetInfo request to the firmware service.
 */
package app.box.services;

import core.ServiceBase;
import core.ResponseParser;
import de.zalriza.efa.api.models.boxconfig.FirmwareInfoResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;

import org.jetbrains.annotations.NotNull;

public class FirmwareInfoService extends ServiceBase<SoapContext> {

  public FirmwareInfoService(SoapContext ctx) {
    super(ctx);
  }

  /**
   * Each call sends a fresh request and parses the reply, with no caching between calls.
   */
  @NotNull
  public FirmwareInfoResponse getFirmwareInfo() {
    return ResponseParser.parse(execute(soapContext.getServices().firmwareInfo().getInfo(new GetInfo())), context);
  }
}
