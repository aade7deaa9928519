/*
 * Declares three SOAP calls on the lanconfigsecurity control path, each parsed into a typed
 * response. Two use X_-prefixed actions. The third is the service's standard GetInfo, which takes
 * its own GetLanConfigSecurityInfo body rather than the shared GetInfo class.
 */
package clients;

import de.zalriza.efa.api.models.boxconfig.AnonymousLoginResponse;
import de.zalriza.efa.api.models.boxconfig.GetUserListResponse;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetAnonymousLogin;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetLanConfigSecurityInfo;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetLanConfigSecurityInfoResponse;
import de.zalriza.efa.core.soap.tr064.actions.lanconfigsecurity.GetUserList;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the LAN security service; the box answers them without a login.
 */
public interface LanConfigSecurityClient {
    /**
     * The answer is parsed into AnonymousLoginResponse from the boxconfig models, not a class
     * beside the action.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:LANConfigSecurity:1#X_AVM-DE_GetAnonymousLogin", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/lanconfigsecurity")
    Call<AnonymousLoginResponse> getAnonymousLogin(@Body GetAnonymousLogin action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:LANConfigSecurity:1#X_AVM-DE_GetUserList", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/lanconfigsecurity")
    Call<GetUserListResponse> getUserList(@Body GetUserList action);

    /**
     * A standard action name without a prefix; its response class sits in the same package as its
     * action.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:LANConfigSecurity:1#GetInfo", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/lanconfigsecurity")
    Call<GetLanConfigSecurityInfoResponse> getInfo(@Body GetLanConfigSecurityInfo action);
}
