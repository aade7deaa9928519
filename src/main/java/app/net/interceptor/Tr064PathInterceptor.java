package app.net.interceptor;

import app.client.EfaClient.ClientConfig;

import okhttp3.HttpUrl;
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
        final HttpUrl url = request.j();
        // The check runs on the full URL string, so "/tr064/" anywhere in it, including the query,
        // leaves the URL as it is.
        if (url.toString().contains("/tr064/")) {
            return url;
        }
        final HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.t(url.v());
        builder.h(url.i());
        builder.n(url.q());
        builder.b("tr064");
        for (int i = 0; i < url.p(); ++i) {
            builder.b((String)url.o().get(i));
        }
        builder.f(url.f());
        return builder.d();
    }
    
    @Override
    @NotNull
    public Response intercept(@NotNull final Interceptor.Chain chain) {
        // The URL is rewritten only in debug mode; otherwise the request goes on exactly as
        // received.
        if (this.config.isDebugMode()) {
            final Request request = chain.e();
            final HttpUrl withTr064Path = this.withTr064Path(request);
            final Request.Builder builder = request.h();
            builder.url(withTr064Path);
            return chain.proceed(builder.b());
        }
        return chain.proceed(chain.e());
    }
}
