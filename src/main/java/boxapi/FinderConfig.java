package boxapi;

import support.Logger;

import org.jetbrains.annotations.Nullable;

public interface FinderConfig {
	String getSsid();

	/**
	 * Both getAuthInfo and getAliases may return null.
	 */
	@Nullable
	Logger getAuthInfo();

	int getCount();

	@Nullable
	String[] getAliases();

	long getLastSeenTime();

	boolean isEnabled();

	boolean isConnected();
}
