/*
 * Builds a Retrofit service factory whose base URL, outside debug mode, is forced to plain http on
 * port 49000. Its OkHttp client gets a path interceptor, a user-agent interceptor when a session
 * key is set, digest authentication and a content-type network interceptor. The constructor must
 * compute baseUrl before building the OkHttp client, because that step passes the field into
 * createClientBuilder. create hands service interfaces to the Retrofit instance, and shutdown
 * cancels calls through the client's dispatcher.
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

import app.net.interceptor.Tr064PathInterceptor;

/**
 * Client for SOAP
 */
class LegacySoapClient implements ServiceFactory {

    private final EfaClient.ClientConfig config;

    private final Retrofit retrofit;
    private final OkHttpClient okHttpClient;
    private final String baseUrl;

    /**
     * Assigned in buildOkHttpClient during construction; it is the Dispatcher that the built
     * client runs its calls on.
     */
    private Dispatcher connectionPool;

    LegacySoapClient(EfaClient.ClientConfig config) {
        this.config = config;

        // Must come before buildOkHttpClient, which reads baseUrl.
        this.baseUrl = buildBaseUrl(config);

        final RetrofitFactory retrofitFactory = RetrofitFactory.getInstance();

        Retrofit.Builder builder = retrofitFactory.retrofitBuilder(baseUrl);

        okHttpClient = buildOkHttpClient(retrofitFactory);

        builder.client(okHttpClient);

        this.retrofit = builder.build();
    }

    private String buildBaseUrl(EfaClient.ClientConfig config) {
        HttpUrl.Builder urlBuilder = config.buildVersionUrl();

        // In debug mode the version URL keeps its own scheme and port, and the configured port is
        // only checked to lie in 1..65535.
        if (config.isDebugMode()) {
            Preconditions.checkInRange(config.getPort(), "port", 1, 65535);
        } else {
            // The configured scheme and port are overridden: a version URL of https on port 443
            // becomes http on port 49000.
            urlBuilder.scheme("http")
                      .port(49000);
        }

        return urlBuilder.build().toString();
    }

    private OkHttpClient buildOkHttpClient(RetrofitFactory retrofitFactory) {
        connectionPool = new Dispatcher(config.getExecutor());

        OkHttpClient.Builder okHttpClientBuilder = retrofitFactory.createClientBuilder(
                config, connectionPool, baseUrl, config.isDebugMode(), new Tr064PathInterceptor(config)
        );

        final String sid = config.getSessionKeyRaw();
        // An empty or null session key adds no user-agent interceptor.
        if (!StringUtils.isEmpty(sid)) {
            okHttpClientBuilder.addInterceptor(new UserAgentInterceptor(sid));
        }
        // Digest auth is registered after the user-agent interceptor, so its interceptor comes
        // later in the application chain.
        SoapClientAuth.configureAuth(config, okHttpClientBuilder);

        okHttpClientBuilder.addNetworkInterceptor(new ContentTypeInterceptor());

        return okHttpClientBuilder.build();
    }

    @Override
    public <T> T create(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Cancels the client's queued and running calls; the dispatcher's executor is the config
     * executor shared with other clients, so it keeps running.
     */
    public void shutdown() {
        okHttpClient.dispatcher().cancelAll();
    }
}
