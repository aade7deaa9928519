/*
 * One shared instance hands out preconfigured builders for the box clients: Retrofit builders with
 * SOAP or XML converters, and OkHttp builders with the config's timeouts, interceptors, logging
 * and optional TLS setup. Callers get builders, not built clients, so they can add more before
 * building.
 */
package factory;

import app.client.EfaClient;
import app.http.LoggingInterceptor;
import app.http.SocketErrorInterceptor;
import app.network.TlsConfigurator;
import de.zalriza.efa.core.soap.converter.SoapConverterFactory;
import net.quabelor.SimpleXmlConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit and OkHttp builders that the box clients share.
 */
public final class RetrofitFactory {

    private static final RetrofitFactory instance = new RetrofitFactory();

    private RetrofitFactory() {}

    public static RetrofitFactory getInstance() {
        return instance;
    }

    /**
     * For SOAP actions: bodies go through the SOAP converters, callbacks run on the config's
     * executor.
     */
    public Retrofit.Builder retrofitBuilder(EfaClient.ClientConfig config, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(config.getExecutor())
                .addConverterFactory(SoapConverterFactory.create(config));
    }

    /**
     * For the plain XML description files.
     */
    public Retrofit.Builder retrofitBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.createDefault());
    }

    /**
     * The interceptors run in the given order, after the socket error log; every request is
     * logged. With secure set, an https base URL gets the pinning trust manager of the config.
     */
    public OkHttpClient.Builder createClientBuilder(EfaClient.ClientConfig config, Dispatcher dispatcher, String baseUrl,
                                                    boolean secure, Interceptor... interceptors) {
        // One timeout from the config, read as milliseconds, bounds connecting, reading and
        // writing alike; passing the same dispatcher to several builders makes their calls share
        // its thread pool and limits.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
        // OkHttp runs application interceptors in the order they are added, so the socket error
        // interceptor is outermost and sees failures raised by the caller's interceptors and by
        // the network below.
        builder.addInterceptor(new SocketErrorInterceptor(config.getLogger()));
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // As a network interceptor, the logger sees each request actually sent, redirects and
        // retries included, with the headers OkHttp adds.
        builder.addNetworkInterceptor(new LoggingInterceptor(config));
        if (secure) {
            TlsConfigurator.configureForUrl(builder, config, baseUrl);
            builder.hostnameVerifier(TlsConfigurator.INSTANCE.hostnameVerifier());
        }
        return builder;
    }
}
