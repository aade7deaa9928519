/*
 * Installs the relay endpoint as a message receiver on the currently connected box. Command 2
 * configures whatever box is active with the given response. Command 1 configures the box only if
 * its UDN matches and its binding does not already point at the active relay address, and asks for
 * a registration when none is complete. The box must have APP-type device data. On success the new
 * MessagingBinding is stored on the box and BoxManager saves it.
 */
package de.zalriza.android.fritzapp.appmessaging.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.appmessaging.model.MessagingBinding;
import de.zalriza.android.fritzapp.appmessaging.model.RelayResponse;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxDeviceData;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.box.MessageReceiverSetup;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.model.MessageReceiver;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.zalriza.fundamentals.utils.StringUtils;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Sets up a received relay registration as message receiver on the connected box.
 */
public class MessagingConfiguratorService extends IntentService {

	private static final String logTag = MessagingConfiguratorService.class.getName();

	public MessagingConfiguratorService() {
		super(logTag);
	}

	/**
	 * An empty udn is dropped later in onHandleIntent, so that request does nothing.
	 */
	public static void configureBox(Context context, String udn) {
		if (isSenderIdConfigured()) {
			context.startService(new Intent(context, MessagingConfiguratorService.class)
					.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", 1)
					.putExtra("de.zalriza.android.fritzapp.extra.UDN", udn));
		}
	}

	public static void requestRelayConfiguration(Context context, RelayResponse response) {
		if (isSenderIdConfigured()) {
			context.startService(new Intent(context, MessagingConfiguratorService.class)
					.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", 2)
					.putExtra("de.zalriza.android.fritzapp.extra.RESPONSE", response));
		}
	}

	/**
	 * Meta service router.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// A null intent or an unknown command does nothing.
			final int command = null != intent ? intent.getIntExtra("de.zalriza.android.fritzapp.extra.COMMAND", 0) : 0;
			switch (command) {
				case 2:
					RelayResponse response = (RelayResponse) intent.getParcelableExtra("de.zalriza.android.fritzapp.extra.RESPONSE");
					configureDefaultBox(response);
					break;
				case 1:
					String udn = intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN");
					if (!StringUtils.isEmpty(udn)) {
						configureBoxByUdn(udn);
					}
					break;
			}
		} catch (Exception x) {
			AppLogger.error(logTag, "", x);
		}

	}

	private void configureBoxByUdn(String udn) {
		// A connection change while accessing relay configuration is ignored.
		final ActiveBox boxConnection = findConnectedBox(udn);
		if (null != boxConnection) {
			// Without a completed registration nothing is configured now; requestRegistration
			// starts one, and after activation AppRegisterService sends the response here as
			// command 2.
			final RelayResponse appEndpoint = AppRegisterService.getActiveResponse(this);
			if (null != appEndpoint) {
				final MessagingBinding messagingBindings = boxConnection.getMessagingBinding();
				// If the stored binding already matches the active address, the box is left as it
				// is.
				if (!MessagingBinding.matchesAddress(messagingBindings, appEndpoint.getAppAvmAddress())) {
					// reconfigure
					if (null != messagingBindings) {
						// The stale binding is cleared and saved before setup, so if setup fails
						// the box is left with no binding rather than the old one.
						boxConnection.setMessagingBinding((MessagingBinding) null);
						BoxManager.getInstance().save();
					}
					applyRelayToBox(boxConnection, appEndpoint);
				}
			} else {
				AppRegisterService.requestRegistration(this);
			}
		}
	}

	private void configureDefaultBox(RelayResponse appSpecificEndpoint) {

		// A connection change while accessing relay configuration is ignored.
		final ActiveBox boxConnection = findConnectedBox(null);
		if (null != boxConnection) {
			// Unlike configureBoxByUdn, there is no UDN filter and no check of the existing
			// binding; a receiver is added even if the box is already bound.
			applyRelayToBox(boxConnection, appSpecificEndpoint);
		}

	}

	private void applyRelayToBox(ActiveBox boxConnection, RelayResponse appSpecificEndpoint) {
		final MessageReceiver messageReceiver = createMessageReceiver(boxConnection, appSpecificEndpoint);
		// The binding is stored only when a receiver was created; on failure the box and
		// BoxManager stay as they were.
		if (null != messageReceiver) {
			boxConnection.setMessagingBinding(new MessagingBinding(appSpecificEndpoint.getAppAvmAddress(), messageReceiver));
			BoxManager.getInstance().save();
		}
	}

	/**
	 * Sets up a message receiver on the box for the relay registration.
	 *
	 * @return The message receiver, or null if it could not be set up.
	 */
	private MessageReceiver createMessageReceiver(ActiveBox activeBox, RelayResponse appSpecificEndpoint) {

		MessageReceiver messageReceiver = null;

		final BoxDeviceData deviceData = activeBox.getDeviceDataSet().getCurrent();
		// findConnectedBox only checked that the set contains an APP entry; if the current entry
		// has another type, no receiver is set up and null is returned.
		if (null != deviceData && deviceData.getConfigType() == BoxDeviceData.ConfigType.APP) {

			final MessageReceiverSetup receiverSetup = new MessageReceiverSetup();
			try {

				// The message key is derived from the relay password.
				final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
				// A null password throws inside the try and is caught by the generic handler
				// below, which leaves the receiver null.
				final byte[] passwordHash = sha256.digest(appSpecificEndpoint.getAppAvmPassword().getBytes("UTF8"));
				// Shortened from 256 bit to 128 bit
				final byte[] aesShortKey = Arrays.copyOfRange(passwordHash, 0, 16);
				// The 16 bytes make 22 URL-safe Base64 characters, with no '=' padding.
				final String aesPassword = Base64.encodeToString(aesShortKey, Base64.URL_SAFE | Base64.NO_PADDING);

				// Uses the same algorithm string that the registration sent to the relay.
				messageReceiver =
						receiverSetup.addMessageReceiver(deviceData.getConnectionData(), AppRegisterService.cryptAlgorithm, appSpecificEndpoint.getAppAvmAddress(), aesPassword);

			} catch (SoapException soapX) {
				// SOAP failures are logged and reported with their SOAP error code; any failure
				// leaves the result null.
				final String reason = "SOAP error " + soapX.getSoapErrorCode() + ": " + soapX.getMessage();
				AppLogger.error(logTag, "Failed setting up message receiver, " + reason);
				reportEvent(R.string.ga_ev_gcm_setup_messagereceiver_failed, reason);
			} catch (Exception x) {
				AppLogger.error(logTag, "Failed setting up message receiver", x);
				reportEvent(R.string.ga_ev_gcm_setup_messagereceiver_failed, x.getMessage());
			}

		}

		return messageReceiver;
	}

	/**
	 * @return true if a GCM sender id is available.
	 */
	private static boolean isSenderIdConfigured() {

		return !StringUtils.isEmpty("YOUR_GCM_SENDER_ID");

	}

	// Box Access Tools

	/**
	 * Grabs the currently connected box.
	 *
	 * @return The box connection if it matches criteria or NULL if not found/compatible.
	 */
	private ActiveBox findConnectedBox(String udn) {

		// With a null or empty udn any active box qualifies; otherwise its UDN must match. In both
		// cases its device data must contain an APP entry.
		final ActiveBox boxConnection = BoxManager.getInstance().getActiveBox();
		if (null == boxConnection) {
			AppLogger.debug(logTag, "No box connected");
		} else {
			if (!StringUtils.isEmpty(udn) && !boxConnection.hasUdn(udn)) {
				AppLogger.debug(logTag, "Not the currently connected box");
				return null;
			} else {

				if (!boxConnection.getDeviceDataSet().contains(BoxDeviceData.ConfigType.APP)) {
					AppLogger.debug(logTag, "No app user");
					return null;
				} else {
					return boxConnection;
				}

			}
		}

		return null;
	}

	// Report

	private void reportEvent(int event, String label) {
		// The category is always ga_cat_gcm; the label is the failure reason, and x.getMessage()
		// may be null.
		AnalyticsTracker.trackEvent(getString(R.string.ga_cat_gcm), getString(event), label);
	}

}
