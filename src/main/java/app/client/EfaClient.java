/*
 * Builds a client in two phases: the Builder writes every setting into one ClientConfig owned by
 * the EfaClient, and build() validates that config and passes it to CoreEngine.create. After that,
 * each public accessor and close() delegates to the created CoreEngine through requireCore, so
 * calling any of them before build() throws IllegalStateException. ClientConfig is a mutable
 * holder for connection, authentication, logging, cookie and executor settings. Its copyWith
 * method makes a new config that points at the same referenced objects rather than duplicating
 * them. Muting the logger also redirects the JVM-wide System.out and System.err, not just this
 * client's output.
 */
package app.client;

import util.Preconditions;
import util.StringUtils;

import boxapi.AppRegistrationApi;
import boxapi.AuthHandler;
import boxapi.BlacklistStore;
import boxapi.BoxAuthApi;
import boxapi.BoxClient;
import boxapi.FinderListener;
import boxapi.PhonebookListMessage;
import boxapi.RetryPolicy;

import app.net.ApiServices;

import support.BaseCache;
import app.validation.DefaultLogger;
import app.validation.DefaultLogger2;
import support.Logger;

import app.core.CoreEngine;

import de.zalriza.efa.core.soap.SoapDescriptionsCache;
import de.zalriza.efa.core.soap.SoapServices;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.CookieManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Authenticator;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

import org.simpleframework.xml.stream.Format;

import org.jetbrains.annotations.NotNull;

/**
 * Main client entry point.
 *
 * This type is constructed through a builder and holds the {@link CoreEngine}
 * implementation and the {@link ClientConfig} used during initialization.
 * It provides convenience accessors for clients used by the library.
 */
public final class EfaClient {

    /**
     * Stays null until build() runs prepareCore; requireCore is the only read path, which turns a
     * missing core into an IllegalStateException.
     */
    private CoreEngine core;
    /**
     * The one config that every apply* method writes to. The reference is final, but its contents
     * keep changing for as long as Builder methods are called.
     */
    private final ClientConfig builder = new ClientConfig();

    private void applyPort(int port) {
        builder.setPort(port);
    }

    private void applySecurityPort(int securityPort) {
        builder.setSecurityPort(securityPort);
    }

    private void applySessionId(String sessionId) {
        builder.setSessionKey(sessionId);
    }

    /**
     * Validation runs before CoreEngine.create, so invalid settings throw before any engine exists
     * and core stays null. Calling build() a second time runs validate and create again and
     * replaces the stored core.
     */
    private void prepareCore() {
        builder.validate();
        core = CoreEngine.create(builder);
    }

    @NotNull
    private CoreEngine requireCore() {
        // For example, calling getBoxClient() on an EfaClient whose build() never completed
        // reaches this throw instead of returning null.
        if (core == null) throw new IllegalStateException("core not initialized");
        return core;
    }

    /**
     * Private, so instances come only from Builder, whose constructor always sets the host, the
     * security port and port 80 before anything else.
     */
    private EfaClient() {}
    
    /**
     * Builder for constructing {@link EfaClient} instances with optional settings.
     */
    public static final class Builder {
        /**
         * Every Builder method mutates this single client. build() returns the same instance, so
         * Builder calls made after build() still change the config of the returned client, even
         * though its core was already created from that config.
         */
        private final EfaClient client;

        /**
         * securityPort is not range-checked here; validate later requires 1..65535, so a value of
         * 0 fails only when build() is called. The port is set to DEFAULT_PORT even though the
         * ClientConfig constructor also starts with it.
         */
        public Builder(String host, int securityPort) {
            this.client = new EfaClient();
            client.applyHost(host);
            client.applySecurityPort(securityPort);
            client.applyPort(DEFAULT_PORT);
        }

        /**
         * Throws whatever validate throws, for example on a null host, and in that case returns no
         * client.
         */
        public EfaClient build() {
            client.prepareCore();
            return client;
        }

        public Builder settings(BaseCache settings) {
            client.applySettings(settings);
            return this;
        }

        public Builder auth(DigestCredentials config) {
            client.applyAuth(config);
            return this;
        }

        public Builder listener(FinderListener listener) {
            client.applyListener(listener);
            return this;
        }

        public Builder port(int port) {
            client.applyPortNumber(port);
            return this;
        }

        public Builder logger(Logger logger) {
            // Passes mute = true, so this method also redirects System.out and System.err; use
            // loggerWithMute(logger, false) to keep the console output.
            client.applyLogger(logger, true);
            return this;
        }

        public Builder loggerWithMute(Logger logger, boolean mute) {
            client.applyLogger(logger, mute);
            return this;
        }

        public Builder host(String sessionId) {
            client.applySessionId(sessionId);
            return this;
        }
    }

    /**
     * Shared default used both by the Builder constructor and by the ClientConfig constructor.
     */
    private static final int DEFAULT_PORT = 80;

    private void applySettings(BaseCache settings) {
        builder.setSettingsValue(settings);
    }

    private void applyAuth(DigestCredentials auth) {
        // A fresh empty map goes with the new credentials, so authenticators cached before this
        // call are not carried over into the config.
        builder.setAuthCache(new ConcurrentHashMap<>());
        builder.setCacheSettingsValue(auth);
    }

    private void applyListener(FinderListener listener) {
        builder.setListenerValue(listener);
    }

    private void applyHost(String host) {
        builder.setHostValue(host);
    }

    private void applyPortNumber(int port) {
        builder.setLocalSecurityPort(port);
    }

    private void applyLogger(Logger logger, boolean mute) {
        // Rejects null here because the logger field is @NotNull and setLoggerMuted calls methods
        // on the logger inside its catch block.
        if (logger == null) throw new IllegalArgumentException("The passed logger must not be null");
        builder.setLoggerMuted(logger, mute);
    }

    @NotNull
    public PhonebookListMessage getSoapClient() {
        return requireCore().getPhonebookList();
    }

    @NotNull
    public AppRegistrationApi getAppRegistration() {
        return requireCore().getAppRegistration();
    }

    @NotNull
    public BoxAuthApi getAuthConfig() {
        return requireCore().getBoxAuth();
    }

    @NotNull
    public BoxClient getBoxClient() {
        return requireCore().getBoxClient();
    }

    /**
     * Ends the client's calls; the client is not used afterwards.
     */
    public void close() {
        requireCore().close();
    }

    public String getHost() {
        return builder.getHost();
    }

    @NotNull
    public AuthHandler getDeviceConfig() {
        return requireCore().getAuthHandler();
    }

    @NotNull
    public RetryPolicy getRetryPolicy() {
        return requireCore().getRetryPolicy();
    }

    @NotNull
    public BlacklistStore getBlacklistStore() {
        return requireCore().getBlacklistStore();
    }

    /**
     * Connection settings collected by the builder and validated before the core is created.
     */
    public class ClientConfig implements Cloneable {
        private int port;
        private String host;
        private long timeout;
        private boolean secure;
        private Format parserCfg;
        private SoapServices soapServices;
        private DigestCredentials authConfig;
        private String sessionId;
        private String sessionKey;
        private boolean mutedLogger;
        private boolean suppressSsl;
        private boolean debugMode;
        private int securityPort;
        /**
         * Boxed so that null can mean "not set"; validate range-checks it only when
         * hasLocalSecurityPort() is true.
         */
        private Integer localSecurityPort;
        private String userAgent;

        private BaseCache settings;
        private CookieManager cacheManager;
        private Authenticator authHandler;
        private SoapDescriptionsCache soapCache;

        private EventListener eventBus;
        private ApiServices retryPolicy;

        @NotNull
        private Logger logger;
        private FinderListener finderListener;

        private ThreadPoolExecutor threadPool;

        /**
         * Starts as an empty concurrent map. applyAuth replaces it, and copyWith(true) hands the
         * same map instance to the copy.
         */
        private Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();

        /**
         * Private, but it is still reachable from EfaClient and from copyWith. Defaults are a
         * 30000 ms timeout, port 80, CoreEngine's default executor, a DefaultLogger2, empty
         * DigestCredentials and a new CookieManager.
         */
        private ClientConfig() {
            this.threadPool = CoreEngine.defaultExecutor;
            this.localSecurityPort = null;
            this.suppressSsl = false;
            this.timeout = 30000L;
            this.mutedLogger = false;
            this.logger = new DefaultLogger2();
            this.authConfig = new DigestCredentials();
            this.cacheManager = new CookieManager();
            this.port = DEFAULT_PORT;
        }

        private void setAuthCache(Map<String, CachingAuthenticator> authCache) {
            this.authCache = authCache;
        }

        private void setEventHandler(EventListener eventBus) {
            this.eventBus = eventBus;
        }

        private void setListenerValue(FinderListener finderListener) {
            this.finderListener = finderListener;
        }

        private void setHostValue(String host) {
           this.host = host != null ? host.replaceAll("\\s", "") : host;
        }

        private void setLoggerMuted(@NotNull Logger logger, boolean mutedLogger) {
            this.logger = logger;
            this.mutedLogger = mutedLogger;

            // The redirect affects the whole JVM, not only this client. Because copyWith calls
            // this method too, every copy of a muted config repeats the redirect.
            if (mutedLogger) {
                // Redirects System.out/err to a stream that discards everything
                OutputStream output = new OutputStream() {
                    @Override
                    public void write(int b) {
                    }
                };
                try (PrintStream nopPrintStream = new PrintStream(output)) {

                    // The warning is written before setErr runs, because anything printed to
                    // System.err after the redirect is discarded.
                    if (logger instanceof DefaultLogger) {
                        System.err.println(
                                "Warning: You are using the DefaultLogger and have muted the system outputs. This is the last log you will see.");
                    }

                    System.setOut(nopPrintStream);
                    System.setErr(nopPrintStream);
                } catch (Exception e) {
                    logger.logMessage("Can not mute System.out/err");
                    logger.logError(e);
                }
            }
        }

        private void setFormat(Format parserCfg) {
            this.parserCfg = parserCfg;
        }

        public void setToken(String sessionId) {
            this.sessionId = sessionId;
        }

        private void setSecureFlag(boolean debugMode) {
            this.debugMode = debugMode;
        }

        private void setRetryPolicy(ApiServices retryPolicy) {
            this.retryPolicy = retryPolicy;
        }

        private void setExecutor(ThreadPoolExecutor threadPool) {
            this.threadPool = threadPool;
        }

        private void setSoapOptions(SoapServices soapService) {
            this.soapServices = soapService;
        }

        private void setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
        }

        /**
         * The checks run in order and the first failure throws. The port may be 0 but the security
         * port may not, so port 0 passes while securityPort 0 fails. For example, a
         * localSecurityPort of 70000 fails only when one has been set.
         */
        public void validate() {
            Preconditions.checkNotNull(host, "host");
            Preconditions.checkInRange(port, "port", 0, 65535);
            Preconditions.checkInRange(securityPort, "securityPort", 1, 65535);
            if(hasLocalSecurityPort()) {
                Preconditions.checkInRange(localSecurityPort, "localSecurityPortRestWebService", 1, 65535);
            }

            // Throws whenever secure is true and suppressSsl is false; any other combination of
            // the two flags passes.
            if(secure && !suppressSsl) {
                throw new IllegalArgumentException("Suppress SSL can only be used in debug mode");
            }
        }

        public boolean hasLocalSecurityPort() {
            return localSecurityPort != null;
        }

        public String getHost() {
            return host;
        }

        public boolean isSuppressSsl() {
            return suppressSsl;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public boolean isSecure() {
            return secure;
        }

        public Integer getLocalSecurityPort() {
            return localSecurityPort;
        }

        @NotNull public Logger getLogger() {
            return logger;
        }

        public Format getFormat() {
            return parserCfg;
        }

        public int getPort() {
            return port;
        }

        public ApiServices getRetryPolicy() {
            return retryPolicy;
        }

        public int getSecurityPort() {
            return securityPort;
        }

        public void setCacheHandler(CookieManager cacheManager) {
            this.cacheManager = cacheManager;
        }

        public void setSettingsValue(BaseCache settings) {
            this.settings = settings;
        }

        public void setAuthHandler(Authenticator authHandler) {
            this.authHandler = authHandler;
        }

        public void setCacheSettingsValue(DigestCredentials authConfig) {
            this.authConfig = authConfig;
        }

        public void setSuppressSsl(boolean suppressSsl) {
            this.suppressSsl = suppressSsl;
        }

        public void setLocalSecurityPort(Integer localSecurityPort) {
            this.localSecurityPort = localSecurityPort;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setUserAgent(String userAgent) {
            // When StringUtils.isEmpty reports the value as empty, null is stored instead, so
            // getUserAgentValue returns either null or a value that is not empty.
            this.userAgent = StringUtils.isEmpty(userAgent) ? null : userAgent;
        }

        public void setSecurityPort(int securityPort) {
            this.securityPort = securityPort;
        }

        public void setSoapCache(SoapDescriptionsCache soapCache) {
            this.soapCache = soapCache;
        }

        public Map<String, CachingAuthenticator> getAuthCache() {
            return authCache;
        }

        /**
         * Returns the builder unbuilt, so callers can add path segments or query parameters before
         * calling build(). It uses the plain port, not the security port, and the host that
         * setHostValue already stripped of whitespace.
         */
        public HttpUrl.Builder buildVersionUrl() {
            HttpUrl.Builder builder = new HttpUrl.Builder();
            // isSecure() holds the suppress-SSL flag, so it selects plain http
            builder.scheme(isSecure() ? "http" : "https");
            builder.host(getHost());
            builder.port(getPort());

            return builder;
        }

        public void setSecure(boolean secure) {
            this.secure = secure;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public CookieManager getCacheHandler() {
            return cacheManager;
        }

        public BaseCache getSettingsValue() {
            return settings;
        }

        public ThreadPoolExecutor getExecutor() {
            return threadPool;
        }

        public ClientConfig copy() {
            return copyWith(true);
        }

        public SoapDescriptionsCache getSoapCache() {
            return soapCache;
        }

        /**
         * The copy gets references to the same listener, executor, cookie manager, caches and
         * handlers, so changes made through them show up in both configs. As an inner class, the
         * copy belongs to the same enclosing EfaClient. With withAuth false, the copy keeps the
         * default empty DigestCredentials and the fresh auth map from its own constructor.
         */
        public ClientConfig copyWith(boolean withAuth) {
            ClientConfig out = new ClientConfig();
            if(withAuth) {
                out.setCacheSettingsValue(authConfig);
                out.setAuthCache(authCache);
            }

            out.setListenerValue(finderListener);
            out.setExecutor(this.threadPool);
            out.setSessionKey(sessionKey);
            out.setHostValue(this.host);
            out.setPort(this.port);
            out.setSecurityPort( this.securityPort);
            out.setLocalSecurityPort( this.localSecurityPort);
            out.setSecure( this.secure);
            // When the source config is muted, this call redirects System.out and System.err
            // again, as setLoggerMuted always does for muted = true.
            out.setLoggerMuted( this.logger, this.mutedLogger);
            out.setSecureFlag( this.debugMode);
            out.setUserAgent( this.userAgent);
            out.setToken( this.sessionId);
            out.setCacheHandler( this.cacheManager);
            out.setTimeout( this.timeout);
            out.setSuppressSsl( this.suppressSsl);

            out.setSoapOptions(this.soapServices);
            out.setSoapCache( this.soapCache);
            out.setFormat( this.parserCfg);

            out.setRetryPolicy( this.retryPolicy);
            out.setEventHandler( eventBus);
            out.setAuthHandler( this.authHandler);
            out.setSettingsValue( this.settings);

            return out;
        }

        public SoapServices getSoapOptions() {
            return soapServices;
        }

        public DigestCredentials getCacheSettingsValue() {
            return authConfig;
        }

        public long getTimeout() {
            return timeout;
        }

        public String getSessionKeyValue() {
            return this.authConfig.getUserName();
        }

        public EventListener getEventHandler() {
            return eventBus;
        }

        public String getSessionKeyRaw() {
            return sessionKey;
        }

        public FinderListener getListenerValue() {
            return finderListener;
        }

        public Authenticator getAuthHandler() {
            return this.authHandler;
        }

        public String getToken() {
            return sessionId;
        }

        public String getUserAgentValue() {
            return userAgent;
        }
    }
}
