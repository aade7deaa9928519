package boxapi;

import app.validation.ClientUsernameSpec;

import de.zalriza.efa.api.models.appregistration.AppRegistrationConfigResponse;
import de.zalriza.efa.api.models.appregistration.Permission;
import de.zalriza.efa.api.models.appregistration.RegisterApp;

import org.jetbrains.annotations.NotNull;

/**
 * Provides APIs for registering an app with the box.
 */
public interface AppRegistrationApi {
	/**
	 * Asks the box for the configuration of the app registration API.
	 */
	@NotNull
	AppRegistrationConfigResponse getAppRegistrationConfig();

	/**
	 * Registers an app with the box.
	 */
	@NotNull
	RegisterApp registerApp(@NotNull AppRegistrationRequest request);

	/**
	 * The request object of the app registration API
	 * {@link AppRegistrationApi#registerApp(AppRegistrationRequest)}.
	 */
	interface AppRegistrationRequest {
		/**
		 * A unique id for an app.
		 */
		String getAppId();

		/**
		 * Name and token both depend on the username spec passed in.
		 */
		String getDeviceName(ClientUsernameSpec usernameSpec);

		String getDeviceToken(ClientUsernameSpec usernameSpec);

		/**
		 * Whether the app already counts as registered with the box.
		 */
		boolean isRegistered();

		/**
		 * Four permission getters, one per access level named below.
		 */
		Permission getReadOnlyPermission();

		Permission getFullPermission();

		Permission getSettingsPermission();

		Permission getAdminPermission();

		/**
		 * Unlike getDeviceName and getDeviceToken, these also take a name to select the entry.
		 */
		String getDeviceAddressFor(ClientUsernameSpec usernameSpec, String name);

		String getDeviceTokenFor(ClientUsernameSpec usernameSpec, String name);
	}
}
