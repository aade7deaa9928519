/*
 * Declares four SOAP calls on the deviceconfig control path. The header names the standard
 * DeviceConfig service type, but each action after # carries an X_ prefix, the UPnP mark for
 * vendor-defined names. Three calls parse their answers into typed responses; sendSupportData
 * returns the raw body.
 */
package clients;

import de.zalriza.efa.api.models.boxconfig.CreateUrlSidResponse;
import de.zalriza.efa.api.models.boxconfig.GetSupportDataEnableResponse;
import de.zalriza.efa.api.models.boxconfig.GetSupportDataInfoResponse;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.CreateUrlSid;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.GetSupportDataEnable;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.GetSupportDataInfo;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.SendSupportData;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * SOAP actions of the device config service.
 */
public interface DeviceConfigClient {
    /**
     * The action name in the header is CreateUrlSID, though the body class is CreateUrlSid; the
     * header text is what is sent.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:DeviceConfig:1#X_AVM-DE_CreateUrlSID", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/deviceconfig")
    Call<CreateUrlSidResponse> createUrlSid(@Body CreateUrlSid action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:DeviceConfig:1#X_AVM-DE_GetSupportDataInfo", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/deviceconfig")
    Call<GetSupportDataInfoResponse> getSupportDataInfo(@Body GetSupportDataInfo action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:DeviceConfig:1#X_AVM-DE_GetSupportDataEnable", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/deviceconfig")
    Call<GetSupportDataEnableResponse> getSupportDataEnable(@Body GetSupportDataEnable action);

    /**
     * The only call here whose answer isn't parsed; the caller must close the returned
     * ResponseBody.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:DeviceConfig:1#X_AVM-DE_SendSupportData", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/deviceconfig")
    Call<ResponseBody> sendSupportData(@Body SendSupportData action);
}
