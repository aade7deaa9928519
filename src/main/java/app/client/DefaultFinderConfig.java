package app.client;

import app.api.FinderConfig;

import app.validation.DefaultLogger;
import support.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Default implementation of {@link FinderConfig}.
 *
 * <p>This class provides default configuration values for the finder
 * and shares a single {@link DefaultLogger}.</p>
 *
 */
public class DefaultFinderConfig implements FinderConfig {
    /**
     * Static, so every config instance hands out the same logger.
     */
    private static final DefaultLogger cache = new DefaultLogger();
    /**
     * 30 seconds expressed in milliseconds, which is 30000.
     */
    private static final long DEFAULT_TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(30L);

    /**
     * The same array is returned on each call, so a change to its elements is seen by every
     * instance.
     */
    private static final String[] DEFAULT_KNOWN_HOSTS = {
            "router.example",
            "192.168.178.1"
    };

    /**
     * Name of the setting that points the known hosts elsewhere.
     */
    public static final String KNOWN_HOSTS_SETTING = "fritzapp.knownHosts";

    @Override
    public String getUserAgent() {
        return "EFA-Client/UPnP 1.0";
    }

    @Override
    public Logger getCache() {
        return cache;
    }

    @Override
    public int getRetryCount() {
        // Zero means a failed attempt is not repeated.
        return 0;
    }

    @Override
    public boolean isIpv6Enabled() {
        return false;
    }

    @Override
    public boolean isUpnpEnabled() {
        return true;
    }

    @Override
    public String[] getKnownHosts() {
        // The setting "fritzapp.knownHosts" (comma separated) replaces the default hosts, so that
        // runs and tests reach a router on this machine.
        final String knownHosts = System.getProperty(KNOWN_HOSTS_SETTING);
        if (knownHosts != null && !knownHosts.trim().isEmpty()) {
            return knownHosts.trim().split("\\s*,\\s*");
        }
        return DEFAULT_KNOWN_HOSTS;
    }

    @Override
    public long getTimeoutMillis() {
        return DEFAULT_TIMEOUT_MILLS;
    }
}
