/*
 * Drives a three-state registration, NONE then REGISTERING then DONE, kept in default shared
 * preferences, with the instance and relay response stored as JSON in two PersistentStore files.
 * Static request methods start this IntentService with an integer command; onHandleIntent sends 1
 * to register, 2 to updateRegistration and 3 to activate. register fetches a token, creates a
 * random secret and posts the instance; activate calls the relay with the returned credentials
 * and, on HTTP 200, marks DONE and hands the response to MessagingConfiguratorService. Each relay
 * step logs and reports a RetrofitError instead of rethrowing it.
 */
package de.zalriza.android.fritzapp.appmessaging.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.GsonBuilder;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.appmessaging.api.ArsApiClient;
import de.zalriza.android.fritzapp.appmessaging.model.ArsInstanceUpdate;
import de.zalriza.android.fritzapp.appmessaging.model.AppMessagingInstance;
import de.zalriza.android.fritzapp.appmessaging.model.RelayResponse;
import de.zalriza.android.fritzapp.storage.PersistentStore;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.zalriza.fundamentals.utils.StringUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import retrofit.RetrofitError;

/**
 * Fetches the token from the GCM server and registers/updates the app agent on the relay server (ARS).
 * On success forwards the result to {@link MessagingConfiguratorService}.
 */
public class AppRegisterService extends IntentService {

	/**
	 * "A256GCM" on API 21 and above, otherwise an empty string; it goes into the registered
	 * instance and is reused by MessagingConfiguratorService when adding the box receiver.
	 */
	public static final String cryptAlgorithm = Build.VERSION.SDK_INT >= 21 ? "A256GCM" : "";
	private static final String logTag = AppRegisterService.class.getName();

	public AppRegisterService() {
		super(logTag);
	}

	/**
	 * Performs the GCM registration and publishes the token on the relay server (ARS).
	 */
	static void requestRegistration(Context context) {
		// Does nothing when the sender id check fails; otherwise the work runs later on the
		// service's worker thread as command 1.
		if (isSenderIdConfigured()) {
			context.startService(new Intent(context, AppRegisterService.class)
				.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", 1));
		}
	}

	/**
	 * Discard any previous GCM integration.
	 *
	 * @param context Context to work in.
	 */
	public static void resetStoredState(Context context) {

		// Only the two JSON stores are cleared; the registration state string in default
		// preferences is left as it was.
		PersistentStore.open(context, "app-message-reg-res", "app-message-reg-res-tag").clear();
		PersistentStore.open(context, "app-message-reg-inst", "app-message-reg-inst-tag").clear();

	}

	/**
	 * Update the GCM token on the relay server (ARS).
	 */
	static void requestUpdate(Context context) {
		if (isSenderIdConfigured()) {
			// Command 2; onHandleIntent acts on it only when the stored state is DONE.
			context.startService(new Intent(context, AppRegisterService.class)
				.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", 2));
		}
	}

	/**
	 * Finishes the GMS and ARS registration.
	 *
	 * @param appSpecificEndpoint Application-specific credentials.
	 */
	static void requestActivation(Context context, RelayResponse appSpecificEndpoint) {
		if (isSenderIdConfigured()) {
			// Command 3 carries the RelayResponse as a Parcelable extra; activate ignores it
			// unless the state is REGISTERING.
			context.startService(new Intent(context, AppRegisterService.class)
				.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", 3).putExtra("de.zalriza.android.fritzapp.extra.RESPONSE",
					appSpecificEndpoint));
		}
	}

	/**
	 *
	 * @param context Context to work in.
	 * @return The secret of the pending registration, or null.
	 */
	static String getPendingSecret(Context context) {

		// The secret is returned only while the state is REGISTERING, that is, after
		// registerWithArs stored the instance and before activation resolved it.
		if (isSenderIdConfigured() && getRegistrationState(context) == RegistrationState.REGISTERING) {
			final AppMessagingInstance instance = loadInstance(context);
			if (null != instance) {
				return instance.getSecret();
			}
		}
		return null;

	}

	/**
	 *
	 * @param context Context to work in.
	 * @return The stored relay server response of a completed registration, or null.
	 */
	static RelayResponse getActiveResponse(Context context) {

		if (isSenderIdConfigured() && getRegistrationState(context) == RegistrationState.DONE) {
			final RelayResponse response = loadResponse(context);
			// A stored response with an empty token counts as no active registration;
			// configureBoxByUdn then asks for a new registration.
			if (null != response && !StringUtils.isEmpty(response.getAppToken())) {
				return response;
			}
		}
		return null;

	}

	/**
	 * Forwards the relay server response to {@link MessagingConfiguratorService}, in order to configure the
	 * currently connected box.
	 */
	private void forwardToConfigurator(RelayResponse response) {
		MessagingConfiguratorService.requestRelayConfiguration(this, response);
	}

	// Operations

	/**
	 * Meta service router.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		try {

			// A null intent or a missing extra gives 0, which matches no case, so nothing happens.
			final int command = null != intent ? intent.getIntExtra("de.zalriza.android.fritzapp.extra.COMMAND", 0) : 0;

			switch (command) {
				case 1:
					register();
					break;
				case 3:
					RelayResponse response =
							(RelayResponse) intent.getParcelableExtra("de.zalriza.android.fritzapp.extra.RESPONSE");
					activate(response);
					break;
				case 2:
					updateRegistration();
					break;
			}

		} catch (Exception x) {
			// Every exception, including the checked ones the operations declare, ends here; it is
			// logged, nothing is retried, and the service finishes the intent.
			AppLogger.error(logTag, "", x);
		}

	}

	/**
	 * Performs the GMS registration.
	 */
	private void register() throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

		// When the state is already DONE and a response is stored, no new registration is made;
		// the stored response is sent to the configurator again. DONE without a stored response
		// falls through and registers anew.
		if (RegistrationState.DONE == getRegistrationState(this)) {

			final RelayResponse response = loadResponse(this);
			if (null != response) {
				forwardToConfigurator(response);
				return;
			}

		}

		reportEvent(R.string.ga_ev_gcm_setup, null);

		// BigInteger(130, random) lies between 0 and 2^130 - 1; each base-32 digit holds 5 bits,
		// so the secret has at most 130 / 5 = 26 characters, fewer when leading digits are zero.
		// fetchGcmToken may throw IOException, which reaches onHandleIntent before any state
		// changes.
		final AppMessagingInstance instance = new AppMessagingInstance().setAppToken(fetchGcmToken()).setBundleId("YOUR_GCM_SENDER_ID").setSecret(new BigInteger(
				130, new SecureRandom()).toString(32)).setCryptAlgorithms(cryptAlgorithm);
		registerWithArs(instance);

	}

	/**
	 * Submits updated GCM token to ARS
	 */
	private void updateRegistration() throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {

		// Only a completed registration is updated; in any other state no new token is fetched.
		if (RegistrationState.DONE == getRegistrationState(this)) {

			final AppMessagingInstance instance = loadInstance(this);
			final RelayResponse response = loadResponse(this);
			if (null != instance && null != response) {

				// The new token is saved locally before the relay call, so the stored instance
				// keeps it even if updateArs fails.
				instance.setAppToken(fetchGcmToken());
				saveInstance(instance);

				updateArs(instance, response);
			}

		}

	}

	/**
	 * Finishes the registration process using the ARS response.
	 */
	private void activate(RelayResponse appSpecificEndpoint) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException {
		// A response that arrives in NONE or DONE, such as a duplicate or a late one, is dropped
		// without changing state.
		if (getRegistrationState(this) == RegistrationState.REGISTERING) {
			activateWithArs(appSpecificEndpoint);
		}
	}

	/**
	 * Submits GCM registration information to ARS for subsequent access.
	 */
	private void registerWithArs(AppMessagingInstance instance) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {

		try {

			// The instance and the REGISTERING state are stored before the request, so
			// getPendingSecret and activate already see this registration while the call is in
			// progress.
			saveInstance(instance);
			setRegistrationState(RegistrationState.REGISTERING);

			final ArsApiClient ars;
			ars = new ArsApiClient();

			// The call's result is not used; the state stays REGISTERING until activate succeeds
			// or fails.
			ars.getApi().register(instance);

		} catch (RetrofitError retrofitError) {
			// On a RetrofitError the stored instance is cleared and the state goes back to NONE;
			// other exceptions propagate and leave REGISTERING in place.
			saveInstance(null);
			setRegistrationState(RegistrationState.NONE);
			AppLogger.error(logTag, "Failed registering with ARS", retrofitError);
			reportEvent(R.string.ga_ev_gcm_setup_failed, "Failed registering with ARS");
		}

	}

	/**
	 * Finalize relay registration using the application-specific account access.
	 *
	 * @param appSpecificEndpoint Access information for the relay server (ARS).
	 */
	private void activateWithArs(RelayResponse appSpecificEndpoint) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {

		try {

			// The client is built with the response's address and password, unlike the no-argument
			// client that registerWithArs uses.
			final ArsApiClient ars = new ArsApiClient(appSpecificEndpoint.getAppAvmAddress(), appSpecificEndpoint.getAppAvmPassword());
			final retrofit.client.Response putResponse = ars.getApi().activate(appSpecificEndpoint.getAppAvmAddress());

			// Only HTTP 200 counts as success; any other status resets the state to NONE and
			// clears the stored response.
			if (putResponse.getStatus() == HttpURLConnection.HTTP_OK) {

				// The state becomes DONE before the response is saved; forwarding comes last, so
				// the configurator is reached only after both are stored.
				setRegistrationState(RegistrationState.DONE);
				saveResponse(appSpecificEndpoint);

				forwardToConfigurator(appSpecificEndpoint);
			} else {
				setRegistrationState(RegistrationState.NONE);
				saveResponse(null);
				AppLogger.error(logTag, "Failed activating ARS registration: " + putResponse.getStatus() + " - " + putResponse.getReason() + "\n" + putResponse.getBody());
				reportEvent(R.string.ga_ev_gcm_setup_failed, "Failed activating ARS registration");
			}

		} catch (RetrofitError retrofitError) {
			// A RetrofitError leaves the state at REGISTERING, so a later activation request can
			// still be accepted.
			AppLogger.error(logTag, "Failed activating ARS registration", retrofitError);
			reportEvent(R.string.ga_ev_gcm_setup_failed, "Failed activating ARS registration");
		}

	}

	/**
	 * Updates GCM token on ARS
	 */
	private void updateArs(AppMessagingInstance instance, RelayResponse response) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
			IOException {
		try {

			final ArsApiClient arsApiClient = new ArsApiClient(response.getAppAvmAddress(), response.getAppAvmPassword());
			// The OS version is read from the SDK level now, not from the stored instance's
			// osVersion field.
			final ArsInstanceUpdate instanceUpdate = new ArsInstanceUpdate(instance.getTokenType(), instance.getAppToken(), String.valueOf(Build.VERSION.SDK_INT));
			final retrofit.client.Response updateResponse = arsApiClient.getApi().update(response.getAppAvmAddress(), instanceUpdate);

			// A status other than 200 is only logged; the state is not changed and no analytics
			// event is sent.
			if (updateResponse.getStatus() == HttpURLConnection.HTTP_OK) {
				AppLogger.info(logTag, "Updating ARS registration successful");
			} else {
				AppLogger.error(logTag, "Failed updating ARS registration: " + updateResponse.getStatus() + " - " + updateResponse.getReason() + "\n" + updateResponse.getBody());
			}

		} catch (RetrofitError retrofitError) {
			AppLogger.error(logTag, "Failed updating ARS registration", retrofitError);
			reportEvent(R.string.ga_ev_gcm_setup_failed, "Failed updating ARS registration");
		}
	}

	/**
	 * @return true if a GCM sender id is available.
	 */
	private static boolean isSenderIdConfigured() {

		// Checks a constant literal, so the result is the same for the whole build; every static
		// request method depends on it.
		return !StringUtils.isEmpty("YOUR_GCM_SENDER_ID");

	}

	/**
	 * Fetches the GCM token used to identify this installation.
	 *
	 * @return The GCM app "token."
	 */
	private String fetchGcmToken() throws IOException {

		final InstanceID instanceId = InstanceID.getInstance(this);
		// Runs on the IntentService worker thread; an IOException from the token request
		// propagates to the caller.
		return instanceId.getToken("YOUR_GCM_SENDER_ID", "GCM", null);

	}

	// Shared Preference Persistence

	private static RegistrationState getRegistrationState(Context context) {

		// A missing key yields the NONE default; an unknown stored name throws
		// IllegalArgumentException, which is caught, so the result is also NONE.
		RegistrationState registrationState = RegistrationState.NONE;
		try {
			registrationState = RegistrationState.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
					.getString("app-message-reg-state", RegistrationState.NONE.toString()));
		} catch (IllegalArgumentException x) {
			// ignore, NONE is set in advance
		}

		return registrationState;
	}

	private void setRegistrationState(RegistrationState registrationState) {

		// apply updates the in-memory preferences at once and writes to disk later, so a
		// getRegistrationState call that follows in this process already sees the new value.
		PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.putString("app-message-reg-state", registrationState.toString())
				.apply();
	}

	/**
	 * Returns null when the store does not exist or holds an empty string.
	 */
	private static AppMessagingInstance loadInstance(Context context) {

		AppMessagingInstance instance = null;

		final PersistentStore store = PersistentStore.open(context, "app-message-reg-inst", "app-message-reg-inst-tag");
		if (store.exists()) {
			final String persisted = store.read();
			if (!StringUtils.isEmpty(persisted)) {
				instance = new GsonBuilder().a().fromJson(persisted, AppMessagingInstance.class);
			}
		}

		return instance;
	}

	/**
	 * Passing null writes null, which registerWithArs uses to discard the instance after a failed
	 * request.
	 */
	private void saveInstance(AppMessagingInstance instance) {

		String persisted = null;
		if (null != instance) {
			persisted = new GsonBuilder().a().a(instance);
		}

		PersistentStore.open(this, "app-message-reg-inst", "app-message-reg-inst-tag").write(persisted, true);

	}

	/**
	 * Returns null when the store does not exist or holds an empty string.
	 */
	private static RelayResponse loadResponse(Context context) {

		RelayResponse response = null;

		final PersistentStore store = PersistentStore.open(context, "app-message-reg-res", "app-message-reg-res-tag");
		if (store.exists()) {
			final String persisted = store.read();
			if (!StringUtils.isEmpty(persisted)) {
				response = new GsonBuilder().a().fromJson(persisted, RelayResponse.class);
			}
		}

		return response;
	}

	/**
	 * Passing null writes null, which activateWithArs uses to drop the response after a failed
	 * activation.
	 */
	private void saveResponse(RelayResponse response) {

		String persisted = null;
		if (null != response) {
			persisted = new GsonBuilder().a().a(response);
		}

		PersistentStore.open(this, "app-message-reg-res", "app-message-reg-res-tag").write(persisted, true);

	}

	// Data Types

	private enum RegistrationState {
		NONE,
		REGISTERING,
		DONE,
	}

	// Reports

	private void reportEvent(int event, String label) {
		// The category is always ga_cat_gcm; label may be null, as it is for the setup-start
		// event.
		AnalyticsTracker.trackEvent(getString(R.string.ga_cat_gcm), getString(event), label);
	}

}
