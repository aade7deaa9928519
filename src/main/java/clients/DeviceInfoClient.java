/*
 * Declares one SOAP call that asks the standard DeviceInfo service for its security port through
 * an X_-prefixed action. Retrofit posts the action object as the body and parses the answer into
 * GetSecurityPortResponse.
 */
package clients;

import de.zalriza.efa.core.soap.tr064.actions.deviceinfo.GetSecurityPort;
import de.zalriza.efa.core.soap.tr064.actions.deviceinfo.GetSecurityPortResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the device info service.
 */
public interface DeviceInfoClient {
    @Headers({"SOAPACTION: urn:dslforum-org:service:DeviceInfo:1#GetSecurityPort", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/deviceinfo")
    Call<GetSecurityPortResponse> getSecurityPort(@Body GetSecurityPort action);
}
