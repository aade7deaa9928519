/*
 * Retrofit declaration of the time service: getInfo posts a GetInfo action to upnp/control/time
 * with fixed SOAP headers, and returns an unexecuted call whose body is read as a
 * GetTimeInfoResponse.
 */
package clients;

import de.zalriza.efa.api.models.boxconfig.GetTimeInfoResponse;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the time service.
 */
public interface TimeClient {
    @Headers({"SOAPACTION: urn:dslforum-org:service:Time:1#GetInfo", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/time")
    Call<GetTimeInfoResponse> getInfo(@Body GetInfo action);
}
