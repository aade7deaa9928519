/*
 * Builds the Retrofit service factory that SoapContext uses for its default services. Outside
 * debug mode, the base URL keeps the version URL's scheme and takes the config's security port.
 * The client builder always gets the flag true, plus WLAN, path, SOAP cache and XML unwrap
 * interceptors in that order. As in the legacy client, baseUrl is set before buildOkHttpClient
 * reads it, and the session-key interceptor, digest auth and the content-type network interceptor
 * are added afterwards. getRetrofit lets SoapContext read the callback executor.
 */
package de.zalriza.efa.core.soap;

import util.Preconditions;
import util.StringUtils;

import app.client.EfaClient;
import app.http.ContentTypeInterceptor;
import app.http.UserAgentInterceptor;

import factory.RetrofitFactory;
import factory.ServiceFactory;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.net.interceptor.SoapCacheInterceptor;
import app.net.interceptor.Tr064PathInterceptor;
import app.net.interceptor.WlanInterfaceInterceptor;
import app.net.interceptor.XmlUnwrapInterceptor;

class SoapClient implements ServiceFactory {

    private final EfaClient.ClientConfig config;

    private final Retrofit retrofit;
    private final OkHttpClient okHttpClient;
    private final String baseUrl;

    private Dispatcher connectionPool;

    SoapClient(EfaClient.ClientConfig config) {
        this.config = config;

        this.baseUrl = buildBaseUrl(config);

        final RetrofitFactory retrofitFactory = RetrofitFactory.getInstance();

        // Unlike the legacy client, the Retrofit builder here also receives the config.
        Retrofit.Builder builder = retrofitFactory.retrofitBuilder(config, baseUrl);

        okHttpClient = buildOkHttpClient(retrofitFactory);

        builder.client(okHttpClient);

        this.retrofit = builder.build();
    }

    private String buildBaseUrl(EfaClient.ClientConfig config) {
        HttpUrl.Builder urlBuilder = config.buildVersionUrl();

        if (config.isDebugMode()) {
            Preconditions.checkInRange(config.getPort(), "port", 1, 65535);
        } else {
            // Only the port changes: if getSecurityPort returns 49443, the base URL carries port
            // 49443 with the version URL's scheme and host.
            urlBuilder.port(config.getSecurityPort());
        }

        return urlBuilder.build().toString();
    }

    private OkHttpClient buildOkHttpClient(RetrofitFactory retrofitFactory) {
        connectionPool = new Dispatcher(config.getExecutor());

        // Interceptors are passed in the order given; the fourth argument is true whatever the
        // debug setting.
        final OkHttpClient.Builder okHttpClientBuilder = retrofitFactory.createClientBuilder(
                config, connectionPool, baseUrl, true, new WlanInterfaceInterceptor(),
                new Tr064PathInterceptor(config), new SoapCacheInterceptor(config), new XmlUnwrapInterceptor()
        );

        final String sid = config.getSessionKeyRaw();
        if (!StringUtils.isEmpty(sid)) {
            okHttpClientBuilder.addInterceptor(new UserAgentInterceptor(sid));
        }

        // Auth is added after the session-key interceptor and before the network interceptor,
        // matching the legacy client.
        SoapClientAuth.configureAuth(config, okHttpClientBuilder);

        okHttpClientBuilder.addNetworkInterceptor(new ContentTypeInterceptor());

        return okHttpClientBuilder.build();
    }

    @Override
    public <T> T create(final Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Cancels the client's queued and running calls; the dispatcher's executor is the config
     * executor shared with other clients, so it keeps running.
     */
    public void shutdown() {
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * SoapContext reads callbackExecutor from this instance in its constructor.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }
}
