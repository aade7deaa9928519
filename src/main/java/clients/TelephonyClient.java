/*
 * Declares telephony calls against two SOAP services, OnTel on x_contact and VoIP on x_voip, plus
 * plain GET methods. The SOAP calls post an action object with a fixed SOAPACTION header and parse
 * the answer, or return it raw. The @Url GET methods take a full URL per call and parse the file
 * into CallList or Phonebooks, or stream it unparsed. Nothing is sent until the caller runs the
 * returned Call.
 */
package clients;

import de.zalriza.efa.api.models.telephony.CallList;
import de.zalriza.efa.api.models.telephony.GetCallListResponse;
import de.zalriza.efa.api.models.telephony.GetNumbersResponse;
import de.zalriza.efa.api.models.telephony.VoipInfoExResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.DeleteCallBarringEntry;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallBarringList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallBarringListResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient2;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient2Response;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient3;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClient3Response;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClientResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClients;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetClientsResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetInfoEx;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumberOfClients;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumberOfClientsResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetNumbers;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookListResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookMetadata;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookMetadataResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.Phonebooks;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetCallBarringEntry;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient2;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient3;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetClient4;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetDelayedCallNotification;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * SOAP actions of the telephony services (call list, phone books, call barring, IP phone clients) and the files they name by URL.
 */
public interface TelephonyClient {
    /**
     * The path x_contact differs from the service name OnTel in the header, so both must be copied
     * exactly when adding a call.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#GetCallList", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<GetCallListResponse> getCallList(@Body GetCallList action);

    @GET
    Call<CallList> loadCallList(@Url String url);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#GetPhonebookList", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<GetPhonebookListResponse> getPhonebookList(@Body GetPhonebookList action);

    /**
     * Sends the GetPhonebook action, and the answer is parsed as GetPhonebookMetadataResponse.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#GetPhonebook", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<GetPhonebookMetadataResponse> getPhonebookMetadata(@Body GetPhonebookMetadata action);

    @GET
    Call<Phonebooks> getPhonebooks(@Url String url);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#GetCallBarringList", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<GetCallBarringListResponse> getCallBarringList(@Body GetCallBarringList action);

    /**
     * Parses into Phonebooks just like getPhonebooks; the two differ only in name, so the URL
     * alone decides which list is read.
     */
    @GET
    Call<Phonebooks> getCallBarringPhonebooks(@Url String url);

    /**
     * Setting and deleting a barring entry both return raw bodies that the caller must close;
     * nothing is parsed from them.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#SetCallBarringEntry", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<ResponseBody> setCallBarringEntry(@Body SetCallBarringEntry action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_AVM-DE_OnTel:1#DeleteCallBarringEntry", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_contact")
    Call<ResponseBody> deleteCallBarringEntry(@Body DeleteCallBarringEntry action);

    /**
     * Streamed like FilesClient's download: the body is read from the connection as it arrives and
     * must be closed.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * From here on the calls go to the X_VoIP service on x_voip, with a different service type in
     * the header.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetInfoEx", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<VoipInfoExResponse> getInfoEx(@Body GetInfoEx action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetNumbers", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetNumbersResponse> getNumbers(@Body GetNumbers action);

    /**
     * GetNumberOfClients, GetClients and each GetClient variant have their own request and
     * response classes.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetNumberOfClients", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetNumberOfClientsResponse> getNumberOfClients(@Body GetNumberOfClients action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetClients", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetClientsResponse> getClients(@Body GetClients action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetClient", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetClientResponse> getClient(@Body GetClient action);

    /**
     * GetClient2 and GetClient3 are distinct actions named in the header, not overloads, so a
     * caller picks the variant by method.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetClient2", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetClient2Response> getClient2(@Body GetClient2 action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_GetClient3", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<GetClient3Response> getClient3(@Body GetClient3 action);

    /**
     * SetClient through SetClient4 are four separate actions, each with its own body class and a
     * raw answer.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_SetClient", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<ResponseBody> setClient(@Body SetClient action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_SetClient2", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<ResponseBody> setClient2(@Body SetClient2 action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_SetClient3", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<ResponseBody> setClient3(@Body SetClient3 action);

    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_SetClient4", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<ResponseBody> setClient4(@Body SetClient4 action);

    /**
     * The answer is raw as well; only the header's action name and the body class differ from the
     * set-client calls.
     */
    @Headers({"SOAPACTION: urn:dslforum-org:service:X_VoIP:1#X_AVM-DE_SetDelayedCallNotification", "SOAPIF: urn:dslforum-org:device:InternetGatewayDevice:1"})
    @POST("upnp/control/x_voip")
    Call<ResponseBody> setDelayedCallNotification(@Body SetDelayedCallNotification action);
}
