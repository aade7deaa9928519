package app.client;

import boxapi.FinderConfig;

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
    public static final String KNOWN_HOSTS_PROPERTY = "router.knownHosts";

    private static final String[] DEFAULT_KNOWN_HOSTS = {
            "router.example",
            "192.168.178.1"
    };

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

    /**
     * The system property router.knownHosts (comma separated) replaces the built-in hosts, so that
     * a run on another machine probes the router stand-in there.
     */
    @Override
    public String[] getKnownHosts() {
        final String knownHosts = System.getProperty(KNOWN_HOSTS_PROPERTY);
        return knownHosts == null ? DEFAULT_KNOWN_HOSTS : knownHosts.split(",");
    }

    @Override
    public long getTimeoutMillis() {
        return DEFAULT_TIMEOUT_MILLS;
    }
}
