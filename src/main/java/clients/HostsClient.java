/*
 * Declares one SOAP call that sets a host's friendly name. The answer comes back unparsed as a
 * ResponseBody, which the caller must close.
 */
package clients;

import de.zalriza.efa.core.soap.tr064.actions.hosts.SetFriendlyName;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the hosts service.
 */
public interface HostsClient {
    @Headers({"SOAPACTION: urn:dslforum-org:service:Hosts:1#X_AVM-DE_SetFriendlyName", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/hosts")
    Call<ResponseBody> setFriendlyName(@Body SetFriendlyName action);
}
