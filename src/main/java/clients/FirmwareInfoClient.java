/*
 * Declares one SOAP call to the UserInterface service. It reuses the same GetInfo body class as
 * the app setup client, so only the path and the header's service type choose which service
 * answers.
 */
package clients;

import de.zalriza.efa.api.models.boxconfig.FirmwareInfoResponse;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the user interface service, which reports the firmware.
 */
public interface FirmwareInfoClient {
    @Headers({"SOAPACTION: urn:dslforum-org:service:UserInterface:1#GetInfo", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/userif")
    Call<FirmwareInfoResponse> getInfo(@Body GetInfo action);
}
