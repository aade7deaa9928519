package boxapi;

import support.Logger;

import org.jetbrains.annotations.Nullable;

public interface FinderConfig {
	String getUserAgent();

	/**
	 * Both getCache and getKnownHosts may return null.
	 */
	@Nullable
	Logger getCache();

	int getRetryCount();

	@Nullable
	String[] getKnownHosts();

	long getTimeoutMillis();

	boolean isIpv6Enabled();

	boolean isUpnpEnabled();
}
