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
	AppRegistrationConfigResponse getConfig();

	/**
	 * Registers an app with the box.
	 */
	@NotNull
	RegisterApp registerApp(@NotNull RegistrationParams params);

	/**
	 * The values of an app registration
	 * {@link AppRegistrationApi#registerApp(RegistrationParams)}; where the box states what it
	 * accepts, that is passed in.
	 */
	interface RegistrationParams {
		/**
		 * A unique id for an app, in the form the box accepts.
		 */
		String appId(ClientUsernameSpec appIdSpec);

		String displayName();

		String deviceMac(ClientUsernameSpec deviceMacSpec);

		String username();

		String password();

		/**
		 * Rights asked for, one per access level named below.
		 */
		Permission appRight();

		Permission nasRight();

		Permission phoneRight();

		/**
		 * These two also get the rights the box offers and the right the client would pick.
		 */
		Permission homeautoRight(String offeredRights, Permission defaultRight);

		Permission internetRights(String offeredRights, Permission defaultRight);
	}

	/**
	 * Supplies the app's side of a registration: its ids and the rights it needs.
	 */
	interface Provider {
		boolean isRemoteAccess();

		String getDefaultUserName();

		/**
		 * Name and id both depend on the username spec passed in.
		 */
		String getClientId(ClientUsernameSpec specification);

		String getDisplayName(ClientUsernameSpec specification);

		String transformUserName(ClientUsernameSpec specification, String userName);

		String transformPassword(ClientUsernameSpec specification, String password);

		/**
		 * Four permission getters, one per access level that the app requires.
		 */
		Permission getConfigPermission2();

		Permission getNasPermission2();

		Permission getPhonePermission2();

		Permission getHomeAutomationPermission2();
	}
}
