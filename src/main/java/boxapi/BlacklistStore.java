package boxapi;

import de.zalriza.efa.api.models.gcm.AppMessageReceiver;
import de.zalriza.efa.api.models.gcm.SetAppMessageReceiverResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Provides APIs for app messages on the Box.
 */
public interface BlacklistStore {
	/**
	 * Sets an app message receiver object on the Box.
	 *
	 * @param receiver
	 *            Receiver that should be registered on the Box.
	 * @return Answer to the registration request.
	 */
	@NotNull
	SetAppMessageReceiverResponse setAppMessageReceiver(@NotNull AppMessageReceiver receiver);

	/**
	 * Clears all stored messages for the given key identifier.
	 *
	 * @param key A string that identifies the specified app message.
	 */
	void clearTelephonyBlacklist(@NotNull String key);

	/**
	 * Gets all stored messages for the given key identifier.
	 *
	 * @param key A string that identifies the specified app message.
	 * @return String array of stored messages.
	 */
	@NotNull
	String[] getTelephonyBlacklist(@NotNull String key);

	/**
	 * Sends an app message related to the given key.
	 *
	 * @param key A string that represents the app message type.
	 * @param values Sequential string values of this app message.
	 */
	void setTelephonyBlacklist(@NotNull String key, String... values);
}
