/*
 * Declares six Retrofit SOAP calls that all post to one control path. They differ only in the
 * SOAPACTION header, which names the service type, its version and, after the #, the action. Each
 * body is an action object that the client's converter serializes. The answer is parsed into a
 * typed response, or handed back as a raw ResponseBody where nothing is parsed. SOAPIF carries the
 * same device URN on every call.
 */
package clients;

import de.zalriza.efa.api.models.appregistration.AppRegistrationConfigResponse;
import de.zalriza.efa.api.models.appregistration.AppRegistrationInfoResponse;
import de.zalriza.efa.api.models.appregistration.RegisterApp;
import de.zalriza.efa.api.models.gcm.AppMessageReceiver;
import de.zalriza.efa.api.models.gcm.SetAppMessageReceiverResponse;
import de.zalriza.efa.core.soap.tr064.actions.GetInfo;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetAppMessageFilter;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetAppMessageFilterResponse;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.GetConfig;
import de.zalriza.efa.core.soap.tr064.actions.appsetup.SetAppMessageFilter;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the app setup service (app accounts and their push messages).
 */
public interface AppSetupClient {
    /**
     * Because every method here shares one path, the action after # is all that picks the
     * operation; copy it exactly when adding a call.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#GetInfo", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<AppRegistrationInfoResponse> getInfo(@Body GetInfo action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#GetConfig", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<AppRegistrationConfigResponse> getConfig(@Body GetConfig action);

    /**
     * Returns a raw ResponseBody, which the caller must close; nothing is parsed from it.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#RegisterApp", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<ResponseBody> registerApp(@Body RegisterApp action);

    /**
     * The body type AppMessageReceiver comes from the gcm models, while the answer is typed as
     * SetAppMessageReceiverResponse.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#SetAppMessageReceiver", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<SetAppMessageReceiverResponse> setAppMessageReceiver(@Body AppMessageReceiver action);

    /**
     * Getting and setting the message filter share the path; only the action name and the body
     * type differ.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#GetAppMessageFilter", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<GetAppMessageFilterResponse> getAppMessageFilter(@Body GetAppMessageFilter action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_AppSetup:1#SetAppMessageFilter", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_appsetup")
    Call<ResponseBody> setAppMessageFilter(@Body SetAppMessageFilter action);
}
