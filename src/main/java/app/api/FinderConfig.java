package app.api;

import support.Logger;

/**
 * Settings of the box search: how devices are searched for (UPnP and the known hosts) and how
 * long each request may take.
 */
public interface FinderConfig {

	String getUserAgent();

	Logger getCache();

	int getRetryCount();

	boolean isIpv6Enabled();

	boolean isUpnpEnabled();

	String[] getKnownHosts();

	long getTimeoutMillis();
}
