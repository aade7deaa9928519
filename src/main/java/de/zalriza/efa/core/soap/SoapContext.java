/*
 * Bundles two OkHttp/Retrofit clients built from one config with the set of SOAP service clients.
 * The constructor builds SoapClient and LegacySoapClient and takes the callback executor from
 * SoapClient's Retrofit. It then uses the SoapServices stored in the config if present, or else
 * creates DefaultSoapServices backed by SoapClient. When the config has no SOAP description cache
 * yet, DefaultSoapServices creates one through the legacy client, starts its asynchronous init and
 * stores it in the config. withPort lazily builds one nested context on a secure port, and
 * shutdown cascades to it.
 */
package de.zalriza.efa.core.soap;

import util.Preconditions;

import app.client.EfaClient;

import de.zalriza.efa.core.soap.scpd.interfaces.SoapDescService;

import clients.AppSetupClient;
import clients.AuthClient;
import clients.DeviceConfigClient;
import clients.DeviceInfoClient;
import clients.FilesClient;
import clients.FirmwareInfoClient;
import clients.HostsClient;
import clients.LanConfigSecurityClient;
import clients.NetworkClient;
import clients.SystemClient;
import clients.TelephonyClient;
import clients.TimeClient;
import clients.WlanClient;

import factory.ConfigProvider;
import factory.ServiceFactory;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoapContext implements ConfigProvider<SoapServices> {

    private final EfaClient.ClientConfig config;
    private final SoapClient soapClient;

    private final LegacySoapClient legacyClient;

    /**
     * Set once in the constructor, either from the config or from DefaultSoapServices.
     */
    private SoapServices services;

    /**
     * Stays null until a withPort call constructs a context without throwing.
     */
    @Nullable
    private SoapContext nestedContext;

    @NotNull
    private final Executor executor;

    private class DefaultSoapServices implements SoapServices {

        private final AuthClient auth;
        private final AppSetupClient appSetup;
        private final HostsClient hosts;
        private final DeviceConfigClient deviceConfig;
        private final DeviceInfoClient deviceInfo;
        private final LanConfigSecurityClient lanConfigSecurity;
        private final TimeClient time;
        private final FirmwareInfoClient firmwareInfo;
        private final FilesClient files;
        private final TelephonyClient telephony;
        private final WlanClient wlan;
        private final NetworkClient network;
        private final SystemClient system;

        private DefaultSoapServices(EfaClient.ClientConfig config, ServiceFactory clientFactory) {

            // The cache is created only when the config lacks one, so later DefaultSoapServices
            // over the same config reuse it.
            if (config.getSoapCache() == null) {
                // Descriptions are fetched through the legacy client, which must already be
                // assigned when this constructor runs.
                final SoapDescService descService = getClient(SoapContext.this).create(SoapDescService.class);
                config.setSoapCache(new SoapDescriptionsCache(config, descService).startAsyncInit());
            }

            // Each client interface is created once here through the factory passed in, which in
            // this class is always SoapClient.
            auth = clientFactory.create(AuthClient.class);
            appSetup = clientFactory.create(AppSetupClient.class);
            hosts = clientFactory.create(HostsClient.class);
            deviceConfig = clientFactory.create(DeviceConfigClient.class);
            deviceInfo = clientFactory.create(DeviceInfoClient.class);
            lanConfigSecurity = clientFactory.create(LanConfigSecurityClient.class);
            time = clientFactory.create(TimeClient.class);
            firmwareInfo = clientFactory.create(FirmwareInfoClient.class);
            files = clientFactory.create(FilesClient.class);
            telephony = clientFactory.create(TelephonyClient.class);
            wlan = clientFactory.create(WlanClient.class);
            network = clientFactory.create(NetworkClient.class);
            system = clientFactory.create(SystemClient.class);
        }

        @Override
        public AuthClient auth() {
            return auth;
        }

        @Override
        public AppSetupClient appSetup() {
            return appSetup;
        }

        @Override
        public HostsClient hosts() {
            return hosts;
        }

        @Override
        public DeviceConfigClient deviceConfig() {
            return deviceConfig;
        }

        @Override
        public DeviceInfoClient deviceInfo() {
            return deviceInfo;
        }

        @Override
        public LanConfigSecurityClient lanConfigSecurity() {
            return lanConfigSecurity;
        }

        @Override
        public TimeClient time() {
            return time;
        }

        @Override
        public FirmwareInfoClient firmwareInfo() {
            return firmwareInfo;
        }

        @Override
        public FilesClient files() {
            return files;
        }

        @Override
        public TelephonyClient telephony() {
            return telephony;
        }

        @Override
        public WlanClient wlan() {
            return wlan;
        }

        @Override
        public NetworkClient network() {
            return network;
        }

        @Override
        public SystemClient system() {
            return system;
        }
    }

    public SoapContext(EfaClient.ClientConfig config) {
        Preconditions.checkNotNull(config, "config");

        this.config = config;
        this.soapClient = new SoapClient(config);
        // Must be assigned before DefaultSoapServices is built below, since its constructor reads
        // legacyClient through getClient.
        this.legacyClient = new LegacySoapClient(config);

        executor = soapClient.getRetrofit().callbackExecutor();

        // Services supplied in the config replace the defaults, and then no description cache is
        // started here.
        services = config.getSoapOptions();
        if (services == null) {
            services = new DefaultSoapServices(config, soapClient);
        }
    }

    /**
     * Package-level access to the legacy client, used by the inner services class via
     * SoapContext.this.
     */
    static LegacySoapClient getClient(SoapContext context) {
        return context.legacyClient;
    }

    @Override
    public EfaClient.ClientConfig getConfig() {
        return config;
    }

    /**
     * Cancels calls on the legacy client, then on the main client, then recursively on the nested
     * context if one exists.
     */
    public void shutdown() {
        legacyClient.shutdown();
        soapClient.shutdown();
        if (nestedContext != null) {
            nestedContext.shutdown();
        }
    }

    /**
     * Only the first successful call's port counts: after withPort(49443), withPort(1234) returns
     * the same nested context on 49443.
     */
    public SoapContext withPort(int port) {
        if (nestedContext == null) {
            // The nested config is marked secure and given the port that SoapClient uses as its
            // base URL port outside debug mode.
            final EfaClient.ClientConfig config = this.config.copyWith(false);
            config.setSecure(true);
            config.setSecurityPort(port);

            try {
                nestedContext = new SoapContext(config);
            } catch (Exception e) {
                // A failed construction is logged and null is returned; nestedContext stays null,
                // so the next call tries again.
                config.getLogger().error(e);
            }
        }
        return nestedContext;
    }

    public SoapServices getServices() {
        return services;
    }

}
