/*
 * An OkHttp interceptor that runs a SOAP description lookup before a SOAP request goes further
 * down the chain. It takes the interface from the SOAPIF header and splits the SOAPACTION header
 * at '#' into a service part and an action name. These are passed, together with the cache from
 * the client config, to SoapDescriptionsCache.requireFeature. A failure in that step reaches the
 * caller as an IOException, with the request recorded at the end of the exception's cause chain.
 * The SOAPIF header is always stripped before the request continues.
 */
package app.net.interceptor;

import util.StringUtils;
import util.Preconditions;

import app.client.EfaClient.ClientConfig;

import de.zalriza.efa.core.soap.SoapDescriptionsCache;

import java.io.IOException;

import lombok.SneakyThrows;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class SoapCacheInterceptor implements Interceptor
{
    private ClientConfig config;
    
    public SoapCacheInterceptor(final ClientConfig config) {
        // The config is needed because both the SOAP cache and the logger come from it.
        Preconditions.checkNotNull(config, "config");
        this.config = config;
    }
    
    // Appends the request as the root cause of the exception chain.
    private void attachRequestToException(final Exception ex, final Request request) {
        if (ex != null && request != null) {
            Throwable cause;
            // With no cause, the request becomes the direct cause; otherwise the chain is walked
            // to its last link.
            final Throwable t = cause = ex.getCause();
            if (t == null) {
                ex.initCause(new Exception(request.toString()));
                return;
            }
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // initCause throws IllegalStateException when a cause was already set, for example
            // through a constructor; that case is caught and only logged, so the original
            // exception is still thrown.
            try {
                cause.initCause(new Exception(request.toString()));
                return;
            }
            catch (Exception ex2) {
                this.config.getLogger().debug("Can not add request as cause to exception: " + request.toString());
            }
        }
    }
    
    @Override
    @NotNull
    @SneakyThrows
    public Response intercept(final Interceptor.Chain chain) {
        final Request request = chain.request();
        final String soapAction = request.header("SOAPACTION");
        final String soapInterface = request.header("SOAPIF");
        if (!StringUtils.isEmpty(soapAction) && !StringUtils.isEmpty(soapInterface)) {
            // 35 is '#'. For "urn:svc#GetInfo", index is 7 and the length 15 is greater than 8, so
            // "urn:svc" and "GetInfo" go to the lookup; a leading '#', a missing '#' or nothing
            // after it is only logged, and the request still proceeds.
            final int index = soapAction.indexOf(35);
            if (index > 0) {
                if (soapAction.length() > 1 + index) {
                    try {
                        // A cancelled call skips the lookup but still reaches proceed below.
                        if (!chain.call().isCanceled()) {
                            SoapDescriptionsCache.requireFeature(this.config.getSoapCache(), soapInterface, soapAction.substring(0, index), soapAction.substring(1 + index));
                        }
                    }
                    catch (IOException ex) {
                        this.attachRequestToException(ex, request);
                        throw ex;
                    }
                    catch (Exception ex2) {
                        // Other exceptions are wrapped so that callers see an IOException, with
                        // the original kept as its cause.
                        this.attachRequestToException(ex2, request);
                        throw new IOException(ex2.getMessage(), ex2);
                    }
                }
                else {
                    this.config.getLogger().debug("ERROR: Malformed SOAP request header: missing #");
                }
            }
            else {
                this.config.getLogger().debug("ERROR: Malformed SOAP request header: missing #");
            }
        }
        // SOAPIF is removed whenever it is present, even if SOAPACTION was empty, so it never goes
        // past this interceptor.
        if (!StringUtils.isEmpty(soapInterface)) {
            return chain.proceed(request.newBuilder().removeHeader("SOAPIF").build());
        }
        return chain.proceed(request);
    }
}
