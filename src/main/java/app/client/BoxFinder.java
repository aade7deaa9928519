package app.client;

import boxapi.BoxListener;
import boxapi.FinderConfig;

import app.impl.DefaultBoxFinder;

import de.zalriza.efa.api.models.finder.BoxInfoList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Public facade for box discovery in the local network.
 *
 * <p>This class exposes a lazily created singleton instance backed by
 * {@link DefaultBoxFinder}. It can be used to start searches, query the
 * found boxes, apply configuration and register listeners.</p>
 */
public abstract class BoxFinder {

	/**
	 * Returns the singleton {@link BoxFinder} instance.
	 *
	 * @return singleton {@code BoxFinder}
	 */
	public static BoxFinder getInstance() {
		// The holder class initialises on the first call, so the instance exists only once needed.
		return InstanceHolder.get();
	}

	/**
	 * Searches for specific UPnP services.
	 *
	 * @param services service type identifiers
	 */
	public abstract boolean searchServices(@NotNull String... services);

	public abstract boolean isRunning();

	/**
	 * Returns the discovered boxes.
	 */
	public abstract BoxInfoList getBoxes();

	/**
	 * Applies the given configuration.
	 *
	 * @param config configuration to apply
	 */
	public abstract void setConfig(FinderConfig config);

	public abstract boolean isSearching();

	/**
	 * Registers a listener.
	 */
	public abstract void addListener(BoxListener listener);

	/**
	 * Unregisters a previously registered listener.
	 */
	public abstract void removeListener(BoxListener listener);

	/**
	 * Both lists are passed as given; only the service list is marked as non-null.
	 */
	public abstract boolean matchServices(@NotNull List<String> desiredServices, List<String> desiredTags);

	/**
	 * The JVM initialises this holder once and thread-safely, so no locking is needed for the
	 * singleton.
	 */
	private static class InstanceHolder {

		private static final BoxFinder instance =
				new DefaultBoxFinder();

		static BoxFinder get() {
			return instance;
		}
	}
}
