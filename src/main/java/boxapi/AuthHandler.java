package boxapi;

import org.jetbrains.annotations.NotNull;

/**
 * Its only operation renames a connected box.
 */
public interface AuthHandler {

	/**
	 * Sets the friendly name of a connected box.
	 * @param friendlyName the new friendly name
	 */
	void setFriendlyName(@NotNull String friendlyName);
}
