package boxapi;

import de.zalriza.efa.api.models.boxauth.AuthState;
import de.zalriza.efa.api.models.boxauth.SetConfigResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Provides APIs for authentication with the Box.
 */
public interface BoxAuthApi {
	/**
	 * Configures the Box. Check the resulting state with {@link #getAuthState()}.
	 */
	@NotNull
	SetConfigResponse requestSetConfig();

	/**
	 * Resets the configuration made by {@link #requestSetConfig()}.
	 */
	@NotNull
	SetConfigResponse confirmSetConfig();

	/**
	 * Asks the Box for its authentication state.
	 */
	@NotNull
	AuthState getAuthState();
}
