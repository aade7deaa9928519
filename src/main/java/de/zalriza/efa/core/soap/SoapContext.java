package de.zalriza.efa.core.soap;

import util.Preconditions;

import app.client.EfaClient;

import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

import factory.ConfigProvider;
import factory.ServiceFactory;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import services.AuthProvider;
import services.CallFactory;
import services.Callbacks;
import app.client.ClientConfig;
import services.CookieStore;
import services.CredentialsStore;
import services.DeviceInfo;
import services.ErrorHandler;
import services.EventStream;
import services.Notifier;
import services.OfflineStore;
import services.PollService;
import services.RateLimiter;
import services.RequestFactory;
import services.RequestQueue;
import services.RetryPolicy;
import services.Scheduler;
import services.SessionManager;
import services.SubscriptionManager;
import services.TimeoutPolicy;
import services.TokenStore;
import services.UserStore;

import features.Logger;
import features.Metrics;
import features.Telemetry;
import features.Tracer;

/**
 * Holds the secured and legacy SOAP clients plus the service proxies for one config, and lazily a
 * second context for another port.
 */
public class SoapContext implements ConfigProvider<SoapServices> {

    private final EfaClient.ClientConfig config;
    private final SoapClient soapClient;

    private final LegacySoapClient legacyClient;

    private SoapServices services;

    @Nullable
    private SoapContext nestedContext;

    @NotNull
    private final Executor executor;

    private class DefaultSoapServices implements SoapServices {

        private final CallFactory callFactory;
        private final AuthProvider authProvider;
        private final ClientConfig clientConfig;
        private final DeviceInfo credentialsStore;
        private final ErrorHandler errorHandler;
        private final EventStream eventStream;
        private final Notifier notifier;
        private final OfflineStore offlineStore;
        private final RequestFactory requestFactory;
        private final RequestQueue requestQueue;
        private final SessionManager sessionManager;
        private final SubscriptionManager subscriptions;
        private final TimeoutPolicy timeoutPolicy;
        private final TokenStore tokenStore;
        private final CredentialsStore credentials;
        private final UserStore userStore;
        private final RetryPolicy retryPolicy;
        private final RateLimiter rateLimiter;
        private final Logger logger;
        private final Metrics metrics;
        private final Tracer tracer;
        private final Scheduler scheduler;
        private final Telemetry telemetry;
        private final CookieStore cookieStore;
        private final Callbacks callbacks;
        private final PollService pollService;

        private DefaultSoapServices(EfaClient.ClientConfig config, ServiceFactory clientFactory) {

            // The description cache is stored in the config and created only once. Its description
            // service uses the legacy client, while all other proxies come from the secured
            // client.
            if (config.getSoapCache() == null) {
                final SoapDescService descService = getClient(SoapContext.this).create(SoapDescService.class);
                config.setSoapCache(new SoapDescriptionsCache(config, descService).startAsyncInit());
            }

            authProvider = clientFactory.create(AuthProvider.class);
            clientConfig = clientFactory.create(ClientConfig.class);
            offlineStore = clientFactory.create(OfflineStore.class);
            credentialsStore = clientFactory.create(DeviceInfo.class);
            eventStream = clientFactory.create(EventStream.class);
            requestFactory = clientFactory.create(RequestFactory.class);
            errorHandler = clientFactory.create(ErrorHandler.class);
            userStore = clientFactory.create(UserStore.class);
            requestQueue = clientFactory.create(RequestQueue.class);
            tokenStore = clientFactory.create(TokenStore.class);
            rateLimiter = clientFactory.create(RateLimiter.class);
            scheduler = clientFactory.create(Scheduler.class);
            notifier = clientFactory.create(Notifier.class);
            sessionManager = clientFactory.create(SessionManager.class);
            timeoutPolicy = clientFactory.create(TimeoutPolicy.class);
            credentials = clientFactory.create(CredentialsStore.class);
            cookieStore = clientFactory.create(CookieStore.class);
            callFactory = clientFactory.create(CallFactory.class);
            subscriptions = clientFactory.create(SubscriptionManager.class);
            callbacks = clientFactory.create(Callbacks.class);
            retryPolicy = clientFactory.create(RetryPolicy.class);
            pollService = clientFactory.create(PollService.class);
            logger = clientFactory.create(Logger.class);
            metrics = clientFactory.create(Metrics.class);
            tracer = clientFactory.create(Tracer.class);
            telemetry = clientFactory.create(Telemetry.class);
        }

        @Override
        public RequestQueue getRequestQueue() {
            return requestQueue;
        }

        @Override
        public SessionManager getSessionManager() {
            return sessionManager;
        }

        @Override
        public TokenStore getTokenStore() {
            return tokenStore;
        }

        @Override
        public CredentialsStore getCredentialsStore() {
            return credentials;
        }

        @Override
        public ClientConfig getClientConfig() {
            return clientConfig;
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            return credentialsStore;
        }

        @Override
        public EventStream getEventStream() {
            return eventStream;
        }

        @Override
        public AuthProvider getAuthProvider() {
            return authProvider;
        }

        @Override
        public Notifier getNotifier() {
            return notifier;
        }

        @Override
        public SubscriptionManager getSubscriptionManager() {
            return subscriptions;
        }

        @Override
        public ErrorHandler getErrorHandler() {
            return errorHandler;
        }

        @Override
        public TimeoutPolicy getTimeoutPolicy() {
            return timeoutPolicy;
        }

        @Override
        public RetryPolicy getRetryPolicy() {
            return retryPolicy;
        }

        @Override
        public CallFactory getCallFactory() {
            return callFactory;
        }
    }

    public SoapContext(EfaClient.ClientConfig config) {
        Preconditions.checkNotNull(config, "config");

        this.config = config;
        this.soapClient = new SoapClient(config);
        this.legacyClient = new LegacySoapClient(config);

        // Takes the callback executor from the secured client's Retrofit instance.
        executor = soapClient.getRetrofit().b();

        // Services preset in the config replace the default proxies.
        services = config.getSoapOptions();
        if (services == null) {
            services = new DefaultSoapServices(config, soapClient);
        }
    }

    static LegacySoapClient getClient(SoapContext context) {
        return context.legacyClient;
    }

    @Override
    public EfaClient.ClientConfig getConfig() {
        return config;
    }

    /**
     * Shuts down this context's clients and then the nested one.
     */
    public void shutdown() {
        legacyClient.shutdown();
        soapClient.shutdown();
        if (nestedContext != null) {
            nestedContext.shutdown();
        }
    }

    /**
     * Only the first port passed is used; later calls return the existing nested context. A failed
     * construction is logged and null is returned, and the next call tries again.
     */
    public SoapContext forPort(int port) {
        if (nestedContext == null) {
            // Copies the config so secure mode and the port do not change this context's config.
            final EfaClient.ClientConfig config = this.config.copyWith(false);
            config.setSecure(true);
            config.setSecurityPort(port);

            try {
                nestedContext = new SoapContext(config);
            } catch (Exception e) {
                config.getLogger().error(e);
            }
        }
        return nestedContext;
    }

    public SoapServices getServices() {
        return services;
    }

}
