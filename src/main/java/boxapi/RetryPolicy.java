package boxapi;

import de.zalriza.efa.api.models.initialboxsetup.SetupStatus;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the API of the box's initial setup.
 */
public interface RetryPolicy {
	/**
	 * Asks the box how far its initial setup has got.
	 */
	@NotNull
	SetupStatus getSetupStatus();
}
