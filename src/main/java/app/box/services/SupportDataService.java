/*
 * Reads support-data status and enablement, sends support data, and creates URL session ids. One
 * variant of session-id creation can be stopped by an external cancel signal. sendSupportData
 * reads the info first and sends only when the status is OK, ERROR or UNKNOWN and enablement is
 * not explicitly false. createUrlSidCancellable records its call in pendingCalls while executeCall
 * runs it, either on the inherited executor or on the calling thread. The static block wipes the
 * URL session id field.
 */
package app.box.services;

import de.zalriza.efa.api.exceptions.RequestCanceledException;
import de.zalriza.efa.api.models.boxconfig.CreateUrlSidResponse;
import de.zalriza.efa.api.models.boxconfig.GetSupportDataInfoResponse;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.CreateUrlSid;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.GetSupportDataEnable;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.GetSupportDataInfo;
import de.zalriza.efa.core.soap.tr064.actions.deviceconfig.SendSupportData;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

import core.ResponseParser;
import core.ServiceBase;
import log.redact.RedactionRule;
import lombok.SneakyThrows;
import retrofit2.Call;
import retrofit2.Response;

public class SupportDataService extends ServiceBase<SoapContext> {

    /**
     * Calls made by createUrlSidCancellable, keyed by the call's hashCode. An entry is added
     * before execution and removed once a response is returned.
     */
    private final ConcurrentHashMap<Integer, Call<?>> pendingCalls;

    static {
        redactionRules.add(new RedactionRule(RedactionRule.RedactionMode.WIPE,
                "NewX_AVM-DE_UrlSID"));
    }

    public SupportDataService(SoapContext context) {
        super(context);
        pendingCalls = new ConcurrentHashMap();
    }

    @NotNull
    public CreateUrlSidResponse createUrlSid() {
        return ResponseParser.parse(execute(soapContext.getServices().deviceConfig().createUrlSid(new CreateUrlSid())), box);
    }

    @NotNull
    public CreateUrlSidResponse createUrlSidCancellable(@NotNull okhttp3.Call cancelSignal) throws RequestCanceledException, InterruptedException, ExecutionException {
        Call<CreateUrlSidResponse> response = soapContext.getServices().deviceConfig().createUrlSid(new CreateUrlSid());
        int hashCode = response.hashCode();
        pendingCalls.put(hashCode, response);
        Response<CreateUrlSidResponse> deferred = executeCall(response, cancelSignal);
        // The entry is removed before parsing, so a parse failure does not leave it in the map.
        pendingCalls.remove(hashCode);
        return ResponseParser.parse(deferred, box);
    }

    @NotNull
    public GetSupportDataInfoResponse getSupportDataInfo() {
        return ResponseParser.parse(execute(soapContext.getServices().deviceConfig().getSupportDataInfo(new GetSupportDataInfo())), box);
    }

    public boolean isSupportDataAllowed() {
        return ResponseParser.parse(execute(soapContext.getServices().deviceConfig().getSupportDataEnable(new GetSupportDataEnable())), box).isEnabled();
    }

    public boolean sendSupportData(@NotNull GetSupportDataInfoResponse.Mode size) {
        GetSupportDataInfoResponse info = getSupportDataInfo();
        // Nothing is sent when the current status does not allow it, and the caller gets false.
        if (!isSupportDataAvailable(info)) return false;

        ResponseParser.parse(execute(soapContext.getServices().deviceConfig().sendSupportData(new SendSupportData(size))), box);
        return true;
    }

    private boolean isSupportDataAvailable(@NotNull GetSupportDataInfoResponse getSupportDataInfoResponse) {
        // Any status other than these three blocks sending. The enabled check uses != against
        // Boolean.FALSE, so a null flag passes. For example, OK with null gives true, and OK with
        // false gives false.
        return (getSupportDataInfoResponse.getStatus() == GetSupportDataInfoResponse.Status.OK ||
                getSupportDataInfoResponse.getStatus() == GetSupportDataInfoResponse.Status.ERROR ||
                getSupportDataInfoResponse.getStatus() == GetSupportDataInfoResponse.Status.UNKNOWN) &&
                (getSupportDataInfoResponse.getEnabled() != Boolean.FALSE);
    }

    @NotNull
    @SneakyThrows
    protected synchronized <R> Response<R> executeCall(@NotNull Call<R> call, @NotNull okhttp3.Call cancelSignal) throws RequestCanceledException, ExecutionException, InterruptedException {
        // The method is synchronized, so the instance lock is held for the whole call, including
        // the blocking get below, and other callers on this instance wait. Failures from
        // call.execute come back wrapped in ExecutionException.
        if (executor.getActiveCount() == 0) {
            // nothing runs on the executor yet: run the call there and wait for its result
            Callable<Response<R>> task = call::execute;
            return executor.submit(task).get();
        }
        // With a busy executor the call runs nested on the calling thread. A cancelled signal
        // stops it before any request is sent.
        if (cancelSignal.isCanceled()) {
            box.getLogger().debug("Omitting nested call because the enclosing call was cancelled");
            throw new RequestCanceledException();
        }
        return call.execute();
    }
}
