/*
 * An OkHttp interceptor for requests whose path contains wlanconfig and whose SOAPACTION header
 * contains WLAN_INTERFACE. It fills that placeholder with an index taken from the path. All other
 * requests pass through unchanged.
 */
package app.net.interceptor;

import util.StringUtils;

import okhttp3.HttpUrl;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class WlanInterfaceInterceptor implements Interceptor
{
    // Replaces the WLAN_INTERFACE placeholder in the SOAP action with the digit that ends the path.
    @Override
    @NotNull
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl url = request.url();
        final String soapAction = request.header("SOAPACTION");
        if (!StringUtils.isEmpty(soapAction) && soapAction.contains("WLAN_INTERFACE") && url.encodedPath().contains("wlanconfig")) {
            // Only the last character of the encoded path is parsed. A path ending in
            // "wlanconfig2" turns "urn:svc:WLAN_INTERFACE#Get" into "urn:svc:2#Get". A non-digit
            // there throws NumberFormatException out of intercept.
            final int interfaceIndex = Integer.parseInt(url.encodedPath().substring(-1 + url.encodedPath().length()));
            final String replace = soapAction.replace("WLAN_INTERFACE", String.valueOf(interfaceIndex));
            // Removing the header and then adding it leaves exactly one SOAPACTION value.
            final Request modified = request.newBuilder().removeHeader("SOAPACTION").addHeader("SOAPACTION", replace).build();
            return chain.proceed(modified);
        }
        return chain.proceed(request);
    }
}
