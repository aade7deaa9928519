/*
 * Declares two SOAP calls on the x_auth control path, distinguished only by the action each
 * SOAPACTION header names. Both return typed responses parsed by the client's converter.
 */
package clients;

import de.zalriza.efa.api.models.boxauth.SetConfigResponse;
import de.zalriza.efa.core.soap.tr064.actions.auth.GetState;
import de.zalriza.efa.core.soap.tr064.actions.auth.GetStateResponse;
import de.zalriza.efa.core.soap.tr064.actions.auth.SetConfig;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the auth service (confirming an app on the box).
 */
public interface AuthClient {
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_Auth:1#GetState", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_auth")
    Call<GetStateResponse> getState(@Body GetState action);

    /**
     * As with every Retrofit Call, nothing is sent until the caller runs execute or enqueue.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_Auth:1#SetConfig", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_auth")
    Call<SetConfigResponse> setConfig(@Body SetConfig action);
}
