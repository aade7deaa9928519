/*
 * An OkHttp interceptor that, in debug mode, rewrites each request URL so that its path starts
 * with a tr064 segment. Outside debug mode, requests pass through unchanged. The debug flag is
 * read from the client config on every request.
 */
package app.net.interceptor;

import app.client.EfaClient.ClientConfig;

import okhttp3.HttpUrl;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class Tr064PathInterceptor implements Interceptor
{
    private final ClientConfig config;
    
    public Tr064PathInterceptor(final ClientConfig config) {
        this.config = config;
    }
    
    // Rebuilds the request URL with "tr064" as the first path segment, unless it already contains it.
    private HttpUrl withTr064Path(final Request request) {
        final HttpUrl url = request.url();
        if (url.toString().contains("/tr064/")) {
            return url;
        }
        final HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme(url.scheme());
        builder.host(url.host());
        builder.port(url.port());
        builder.addPathSegment("tr064");
        for (int i = 0; i < url.pathSize(); ++i) {
            builder.addPathSegment(url.pathSegments().get(i));
        }
        // Copies the query in its encoded form so it is not encoded a second time.
        builder.encodedQuery(url.encodedQuery());
        return builder.build();
    }
    
    @Override
    @NotNull
    public Response intercept(@NotNull final Interceptor.Chain chain) throws IOException {
        if (this.config.isDebugMode()) {
            final Request request = chain.request();
            final HttpUrl withTr064Path = this.withTr064Path(request);
            final Request.Builder builder = request.newBuilder();
            builder.url(withTr064Path);
            return chain.proceed(builder.build());
        }
        return chain.proceed(chain.request());
    }
}
