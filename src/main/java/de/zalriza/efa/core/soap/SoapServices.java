package de.zalriza.efa.core.soap;

import services.AuthProvider;
import services.CallFactory;
import app.client.ClientConfig;
import services.CredentialsStore;
import services.DeviceInfo;
import services.ErrorHandler;
import services.EventStream;
import services.Notifier;
import services.RequestQueue;
import services.RetryPolicy;
import services.SessionManager;
import services.SubscriptionManager;
import services.TimeoutPolicy;
import services.TokenStore;

/**
 * Service proxies exposed by a SoapContext. Implementations may come from the config or be
 * Retrofit proxies built by the secured client.
 */
public interface SoapServices {

    RequestQueue getRequestQueue();
    SessionManager getSessionManager();
    TokenStore getTokenStore();
    CredentialsStore getCredentialsStore();
    ClientConfig getClientConfig();
    DeviceInfo getDeviceInfo();
    EventStream getEventStream();
    AuthProvider getAuthProvider();
    Notifier getNotifier();
    SubscriptionManager getSubscriptionManager();
    ErrorHandler getErrorHandler();
    TimeoutPolicy getTimeoutPolicy();
    RetryPolicy getRetryPolicy();
    CallFactory getCallFactory();

}
