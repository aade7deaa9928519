/*
 * Wraps the WLAN service taken once from the context at construction. It also registers a wipe
 * rule so the key passphrase field is masked in logs.
 */
package app.box.services;

import clients.WlanClient;
import core.ServiceBase;
import de.zalriza.efa.api.models.wlanconfiguration.GetWlanExtInfoResponse;
import de.zalriza.efa.core.soap.SoapContext;
import log.redact.RedactionRule;
import log.redact.RedactionRule.RedactionMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WlanService extends ServiceBase<SoapContext> {
  static {
    redactionRules.add(new RedactionRule(RedactionMode.WIPE, "NewKeyPassphrase"));
  }

  /**
   * Two groups of SOAP action names: association queries and WLAN info queries.
   */
  private final List<String> associationActions = Arrays.asList("GetTotalAssociations", "GetGenericAssociatedDeviceInfo");
  private final List<String> wlanInfoActions = Arrays.asList("GetInfo", "X_AVM-DE_GetWLANExtInfo");
  /**
   * Thread-safe map from an arbitrary key to an access point type.
   */
  private final ConcurrentHashMap<Object, GetWlanExtInfoResponse.AccessPointType> accessPointTypeCache = new ConcurrentHashMap<>();
  private final WlanClient wlanApi;

  public WlanService(SoapContext ctx) {
    super(ctx);
    wlanApi = ctx.getServices().wlan();
  }

}
