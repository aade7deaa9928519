/*
 * Receives push messages and sends each one down one of two paths, chosen by whether the bundle
 * holds a non-empty "aad" field. With AAD, the field is read as URL-safe Base64 JSON into a
 * MessageAad. Only message types listed in appMessageTypes go on. The box is looked up by its
 * binding identifier, the content is decrypted with that binding's key, and the result is handed
 * to BoxService as an APP_MESSAGE command. Without AAD, the message is treated as the reply to a
 * pending app registration: it is decrypted with the stored registration UUID and passed to
 * AppRegisterService for activation. Failures are recorded as analytics events, not shown to the
 * user.
 */
package de.zalriza.android.fritzapp.appmessaging.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.appmessaging.exceptions.Aes256GcmNotUsableException;
import de.zalriza.android.fritzapp.appmessaging.model.AppMessage;
import de.zalriza.android.fritzapp.appmessaging.model.MessageAad;
import de.zalriza.android.fritzapp.appmessaging.model.MessagingBinding;
import de.zalriza.android.fritzapp.appmessaging.model.RelayResponse;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.helper.ServiceGuard;
import de.zalriza.android.fritzapp.service.BoxService;
import de.zalriza.android.security.crypto.CryptoHelper;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.zalriza.fundamentals.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessagingService extends GcmListenerService {

	public final static String logTag = MessagingService.class.getName();

	// message types that are handled as app messages
	private static final List<Integer> appMessageTypes = new ArrayList<>();
	static {
		appMessageTypes.add(47);
	}

	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);

		// A null bundle is ignored before the guard check runs.
		if(data == null) return;

		Context context = this;
		if(!ServiceGuard.canRun(context, logTag)) return;

		// A missing or empty "aad" value means registration reply; anything else takes the
		// app-message path.
		boolean hasAad = hasAad(data);

		AppLogger.error(logTag, "message received: " + (hasAad ? "with AAD" : "without AAD"));

		if(hasAad) {
			handleAppMessage(data);
		} else {
			handleRegistrationMessage(data);
		}
	}

	/**
	 * Scans the BoxManager boxes in order and returns the first whose messaging binding has an
	 * equal box identifier, or null. Boxes without a binding are skipped; identifier must be
	 * non-null once any box has a binding.
	 */
	public static ActiveBox findBoxByIdentifier(String identifier) {
		List<ActiveBox> boxes = BoxManager.getInstance().getBoxes();
		Iterator<ActiveBox> boxIt = boxes.iterator();
		while(boxIt.hasNext()) {
			ActiveBox box = boxIt.next();
			MessagingBinding binding = box.getMessagingBinding();
			if(binding != null && identifier.equals(binding.getBoxIdentifier())) {
				return box;
			}
		}
		return null;
	}

	private void handleRegistrationMessage(Bundle data) {
		String uuid = AppRegisterService.getRegistrationUuid(this);
		// An empty UUID means no registration is pending, so the message is ignored.
		if(StringUtils.isEmpty(uuid)) {
			AppLogger.debug(logTag, "Not waiting for app registering response.");
			return;
		}

		try {
			AppLogger.info(logTag, "Trying to parse initial AVM App registration message");
			// The stored registration UUID serves as the decryption key for this reply.
			MessageDecryptor decryptor = new MessageDecryptor(uuid);
			String decrypted = decryptor.decrypt(data);

			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			RelayResponse msgReply = gson.fromJson(decrypted, RelayResponse.class);

			// All three fields must pass isCryptable. Otherwise the thrown exception lands in the
			// catch below and is reported as a setup failure.
			boolean avmAddressOk = CryptoHelper.isCryptable(msgReply.getAppAvmAddress());
			boolean appTokenOk = CryptoHelper.isCryptable(msgReply.getAppToken());
			boolean avmPasswordOk = CryptoHelper.isCryptable(msgReply.getAppAvmPassword());

			if(!avmAddressOk || !appTokenOk || !avmPasswordOk) {
				throw new IllegalArgumentException(
						"AvmAppResponse not cryptable" +
								" - address: " + avmAddressOk +
								" token: " + appTokenOk +
								" password: " + avmPasswordOk
				);
			}

			AppLogger.info(logTag, "Parsing seems successful");

			Context context = this;
			AppRegisterService.requestActivation(context, msgReply);
		} catch (Exception e) {
			AppLogger.error(logTag, "", e);
			showError(R.string.ga_ev_gcm_setup_failed, e.getMessage());
		}
	}

	private void handleAppMessage(Bundle data) {
		MessageAad aad = null;
		try {
			// An unreadable AAD is only logged as a warning; no analytics event is sent.
			aad = parseAad(data);
		} catch (Exception aadException) {
			AppLogger.warn(logTag, "", aadException);
			return;
		}

		int aadMessageType = aad.getMessageType();
		if(!appMessageTypes.contains(aadMessageType)) {
			return;
		}

		String aadBoxIdentifier = aad.getBoxIdentifier();
		// The AAD's box identifier must match a bound box, because the decryption key comes from
		// that box's binding.
		ActiveBox box = findBoxByIdentifier(aadBoxIdentifier);
		if(box == null) {
			AppLogger.warn(logTag, "Message AAD did not contain known Box identifierAAD: " + aad.toString());
			showError(R.string.ga_ev_gcm_error, "Message AAD did not contain known Box identifier");
			return;
		}

		String decryptedContent = null;
		try {
			MessagingBinding binding = box.getMessagingBinding();
			MessageDecryptor decryptor = new MessageDecryptor(binding.getKey());
			decryptedContent = decryptor.decrypt(data);
		} catch (Aes256GcmNotUsableException ex) {
			AppLogger.error(logTag, "GCM Message cannot be decrypted with API Level 19 and AES256GCM.", ex);
			showError(R.string.ga_ev_gcm_error, "GCM Message cannot be decrypted with API Level 19 and AES256GCM.");
		} catch (Exception e) {
			AppLogger.error(logTag, "", e);
			showError(R.string.ga_ev_gcm_error, e.getMessage());
		}

		// Covers both a failed decryption and an empty plaintext.
		if(StringUtils.isEmpty(decryptedContent)) return;

		Bundle bundle = new Bundle();
		bundle.putString("de.zalriza.android.fritzapp.extra.UDN", box.getUdn());
		bundle.putParcelable("de.zalriza.android.fritzapp.extra.APPMESSAGE", new AppMessage(aad, decryptedContent));
		try {
			BoxService.startCommand(this, BoxService.Command.APP_MESSAGE, bundle);
		} catch (IllegalStateException e) {
			AppLogger.warn(logTag, "", e);
			AnalyticsTracker.trackEvent(getString(R.string.ga_cat_service), getString(R.string.ga_ev_service_start_from_background), "MessagingService");
		}
	}

	private boolean hasAad(Bundle data) {
		String aadString = data.getString("aad");
		return !StringUtils.isEmpty(aadString);
	}

	private MessageAad parseAad(Bundle data) {
		String aadString = data.getString("aad");
		if(aadString == null) throw new IllegalArgumentException("Message did not contain AAD.");

		// URL-safe Base64 without padding; the bytes become JSON text in the platform default
		// charset.
		byte[] aadData = Base64.decode(aadString, Base64.URL_SAFE|Base64.NO_PADDING);
		aadString = new String(aadData);

		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();

		MessageAad aad = gson.fromJson(aadString, MessageAad.class);
		// A null result from Gson is treated the same as a missing AAD.
		if(aad == null) throw new IllegalArgumentException("Message did not contain AAD.");
		return aad;
	}

	/**
	 * Only records an analytics event in the GCM category, with keyId as the action and message as
	 * the label; nothing is displayed.
	 */
	private void showError(int keyId, String message) {
		AnalyticsTracker.trackEvent(getString(R.string.ga_cat_gcm), getString(keyId), message);
	}
}
