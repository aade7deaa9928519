/*
 * Wires one box connection. A single SOAP context built from the config backs every service, and
 * the services that share box data also share one support data service and one config file
 * downloader. The getters only hand out what the constructor built, except getRetryPolicy, which
 * builds the REST client on its first call. close shuts down the SOAP context that every service
 * was built on, and closes the REST client if one was built.
 */
package app.core;

import app.box.services.AppRegistrationService;
import app.box.services.BoxAuthService;
import app.box.services.ConfigFileDownloader;
import app.box.services.ConfigService;
import app.box.services.FirmwareInfoService;
import app.box.services.HostService;
import app.box.services.InternetGatewayService;
import app.box.services.LanSecurityService;
import app.box.services.SupportDataService;
import app.box.services.TelephonyService;
import app.box.services.TimeInfoService;
import app.box.services.VoipClientService;
import app.client.EfaClient;
import app.net.ApiClient;
import app.setup.InitialBoxSetupClient;
import boxapi.AppRegistrationApi;
import boxapi.AuthHandler;
import boxapi.BlacklistStore;
import boxapi.BoxAuthApi;
import boxapi.BoxClient;
import boxapi.PhonebookListMessage;
import boxapi.RetryPolicy;
import de.zalriza.efa.core.soap.SoapContext;
import telbevia.boxinfo.BoxInfoService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the services of one box connection from a validated config and hands them to the
 * client.
 */
public final class CoreEngine {

    /**
     * One thread, so that the SOAP description cache initializes before the calls queued after it.
     */
    public static final ThreadPoolExecutor defaultExecutor =
            new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private final EfaClient.ClientConfig config;
    private final SoapContext soapContext;
    private final PhonebookListMessage phonebookList;
    private final AppRegistrationService appRegistration;
    private final BoxAuthApi boxAuth;
    private final BoxClient boxClient;
    private final AuthHandler authHandler;
    /**
     * Both stay null until getRetryPolicy first runs; apiClient is kept so that close can close
     * it.
     */
    private ApiClient apiClient;
    private RetryPolicy retryPolicy;

    private CoreEngine(EfaClient.ClientConfig config) {
        this.config = config;
        // Built first, because every service below takes it.
        soapContext = new SoapContext(config);
        final SupportDataService supportData = new SupportDataService(soapContext);
        // One downloader serves both the phonebook list and the box client.
        final ConfigFileDownloader downloader = new ConfigFileDownloader(soapContext, supportData);
        // Two classes share the name TelephonyService: the fully qualified outer one is the
        // phonebook list, fed by the imported one from the box services.
        phonebookList = new telbevia.boxinfo.TelephonyService(downloader, new VoipClientService(soapContext),
                new TelephonyService(soapContext, supportData));
        // One object serves as both the app registration and the blacklist store, so both getters
        // return the same instance.
        appRegistration = new AppRegistrationService(soapContext);
        boxAuth = new BoxAuthService(soapContext);
        boxClient = new BoxInfoService(new InternetGatewayService(soapContext), new FirmwareInfoService(soapContext),
                supportData, new LanSecurityService(soapContext), new ConfigService(soapContext), downloader,
                new TimeInfoService(soapContext));
        authHandler = new HostService(soapContext);
    }

    @NotNull
    public static CoreEngine create(@NotNull EfaClient.ClientConfig config) {
        return new CoreEngine(config);
    }

    @NotNull
    public PhonebookListMessage getPhonebookList() {
        return phonebookList;
    }

    @NotNull
    public AppRegistrationApi getAppRegistration() {
        return appRegistration;
    }

    @NotNull
    public BlacklistStore getBlacklistStore() {
        return appRegistration;
    }

    @NotNull
    public BoxAuthApi getBoxAuth() {
        return boxAuth;
    }

    @NotNull
    public BoxClient getBoxClient() {
        return boxClient;
    }

    @NotNull
    public AuthHandler getAuthHandler() {
        return authHandler;
    }

    /**
     * The REST client of the initial setup is built on first use.
     */
    @NotNull
    public synchronized RetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            apiClient = new ApiClient(config);
            retryPolicy = new InitialBoxSetupClient(apiClient);
        }
        return retryPolicy;
    }

    /**
     * apiClient is null unless getRetryPolicy has run, so only a REST client that was built gets
     * closed.
     */
    public synchronized void close() {
        soapContext.shutdown();
        if (apiClient != null) {
            apiClient.close();
        }
    }
}
