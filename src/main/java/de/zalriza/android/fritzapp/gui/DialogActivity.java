/*
 * Shows a queue of box-related dialogs (login, app-user problem, changed certificate, message or
 * error, consent denied) on behalf of callers that only hold a Context. Each static helper builds
 * an intent carrying a dialog id plus extras and starts this activity; a running instance gets
 * later intents through onNewIntent and queues them. The head of the queue is always set as the
 * activity's intent, and the dialog builders and prepare methods read their extras from it. Button
 * handlers change the box's stored state through BoxManager, save it, ask BoxService to reconnect,
 * and then advance the queue, which shows the next dialog or finishes.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxDeviceData;
import de.zalriza.android.fritzapp.box.BoxDeviceData.ConfigType;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.service.BoxService;
import de.zalriza.android.tr064.security.CertificateFingerprint;
import de.zalriza.android.tr064.security.CertificateFingerprint.FingerprintAlgorithm;
import de.zalriza.fundamentals.logger.AppLogger;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Produces the box dialogs screens.
 */
public class DialogActivity extends Activity {

	/**
	 * Queue of dialog requests: element 0 is the request whose dialog is on screen, later ones
	 * wait their turn. It is written into the saved instance state so it survives recreation.
	 */
	private ArrayList<Intent> pendingIntents = new ArrayList<Intent>();
	/**
	 * Created with the activity, so posted work runs on the thread the activity was built on.
	 */
	private Handler handler = new Handler();

	public static void showLoginDialog(Context context, String udn, String warning, boolean anonymousLogin) {
	    final Intent dialogIntent = createDialogIntent(context, R.id.dialog_password)
		    .putExtra("de.zalriza.android.fritzapp.extra.UDN", udn)
		    .putExtra("de.zalriza.android.fritzapp.extra.ANONYMOUS_LOGIN", anonymousLogin);

	    // The warning is stored only when non-empty, so preparePasswordDialog hides the warning
	    // view when there is none.
	    if(!TextUtils.isEmpty(warning)) {
		dialogIntent.putExtra("de.zalriza.android.fritzapp.extra.WARNING", warning);
	    }

		context.startActivity(dialogIntent);
	}

	public static void showAppUserProblemDialog(Context context, String masterUdn) {
	    final Intent dialogIntent = createDialogIntent(context, R.id.dialog_appUserProblem)
		    .putExtra("de.zalriza.android.fritzapp.extra.UDN", masterUdn);

	    context.startActivity(dialogIntent);
	}

	public static void showCertificateChangedDialog(Context context, String udn, X509Certificate certificate) {
	    final Intent dialogIntent = createDialogIntent(context, R.id.dialog_certificateChanged)
		    .putExtra("de.zalriza.android.fritzapp.extra.UDN", udn);
	    // Without this extra createCertificateDialog returns null, so a null certificate yields no
	    // dialog.
	    if (certificate != null) {
		dialogIntent.putExtra("de.zalriza.android.fritzapp.extra.CERTIFICATE", certificate);
	    }

	    context.startActivity(dialogIntent);
	}

	public static void showMessageDialog(Context context, String title, String message, int iconResId, boolean errorDialog) {
	    // Both ids show the same kind of dialog; they differ in queueing, as advanceQueue drops
	    // queued duplicates of dialog_error but keeps every queued dialog_message.
	    final Intent dialogIntent = createDialogIntent(context, errorDialog ? R.id.dialog_error : R.id.dialog_message)
		    .putExtra("de.zalriza.android.fritzapp.extra.TEXT", message)
		    .putExtra("de.zalriza.android.fritzapp.extra.ICON", iconResId);

	    // With no title, the message dialog falls back to DialogFactory's default title.
	    if(!TextUtils.isEmpty(title)) {
		dialogIntent.putExtra("de.zalriza.android.fritzapp.extra.TITLE", title);
	    }

	    context.startActivity(dialogIntent);
	}

	public static void showConsentDeniedDialog(Context context) {
	    final Intent intent = createDialogIntent(context, R.id.dialog_consent_denied);
	    context.startActivity(intent);
	}

	private static Intent createDialogIntent(Context context, int dialogId) {
	    final Intent dialogIntent = new Intent(context, DialogActivity.class);
	    // Starting an activity from a context that is not an Activity, such as a service, needs
	    // NEW_TASK. CLEAR_TOP with SINGLE_TOP makes a DialogActivity already on top receive the
	    // intent in onNewIntent instead of a second instance being created.
	    if(Activity.class.isAssignableFrom(context.getClass())) {
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    } else {
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    // The dialog id travels as an int extra; readers default to 0, an id onCreateDialog does
	    // not handle.
	    return dialogIntent.putExtra("de.zalriza.android.fritzapp.extra.DIALOG", dialogId);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// On a fresh start the launching intent becomes the queue head and its dialog is shown.
		// After recreation only the queue is restored; dialogs opened through showDialog are
		// restored by Activity's managed-dialog handling, so only the intent is reset for the
		// builders to read.
		if (savedState == null) {
		    final Intent initialIntent = getIntent();
		    pendingIntents.add(initialIntent);

		    showDialog(initialIntent.getIntExtra("de.zalriza.android.fritzapp.extra.DIALOG", 0));
		} else {
		    final ArrayList<Parcelable> intents = savedState.getParcelableArrayList("intents");
		    if (intents!=null) {
			for (final Parcelable intent: intents) {
			    pendingIntents.add((Intent)intent);
			}
		    }

		    // A restored but empty queue leaves nothing to show, so the activity closes.
		    if (pendingIntents.isEmpty()) {
			finish();
		    } else {
			setIntent(pendingIntents.get(0));
		    }
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);

		// Intent is Parcelable, so the queue is stored as it is and cast back in onCreate.
		savedState.putParcelableArrayList("intents", pendingIntents);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// The new request only waits: the current intent and dialog are left alone until
		// advanceQueue reaches it.
		pendingIntents.add(intent);
	}

	/**
	 * Removes current intents from list and switches to any pending intents.
	 */
	private void advanceQueue(final int dialogId) {

	    // Posting runs the queue step after the click handler has returned and the dialog has been
	    // dismissed or removed.
	    handler.post(new Runnable() {

		    public void run() {
			if (!pendingIntents.isEmpty()) {
			    // The head is the request that was just answered.
			    pendingIntents.remove(0);
			}

			// For these four ids every other queued request with the same dialog id is dropped
			// too, as one answer covers them. Example: queue [password, message, password]; after
			// the first password is answered, removing the head gives [message, password], this
			// loop drops the password, and the message is shown next.
			switch (dialogId) {
			case R.id.dialog_password:
			case R.id.dialog_error:
			case R.id.dialog_certificateChanged:
			case R.id.dialog_appUserProblem:

			    // Walks backwards so removing an element does not shift the indexes still to be
			    // visited.
			    for (int i = pendingIntents.size() - 1; i >= 0; i--) {
				final Intent intent = pendingIntents.get(i);

				if (intent.getIntExtra("de.zalriza.android.fritzapp.extra.DIALOG", 0) == dialogId) {
				    pendingIntents.remove(i);
				}
			    }
			}

			if (!pendingIntents.isEmpty()) {
			    final Intent nextIntent = pendingIntents.get(0);

			    // The intent must be set before showDialog, because onCreateDialog and
			    // onPrepareDialog read the extras from getIntent.
			    setIntent(nextIntent);
			    // showDialog reuses a dialog already created for this id and only calls
			    // onPrepareDialog again; that is why password and message dialogs are refreshed
			    // there, while the certificate dialog is removed after use.
			    showDialog(nextIntent.getIntExtra("de.zalriza.android.fritzapp.extra.DIALOG", 0));
			} else {
			    finish();
			}
		    }
		});
	}


	@Override
	protected Dialog onCreateDialog(int dialogId) {
	    Dialog dialog = null;

	    // Called once per id until removeDialog; any other id gives null.
	    switch (dialogId) {
	    case R.id.dialog_error:
	    case R.id.dialog_message:
		dialog = createMessageDialog(dialogId);
		break;

	    case R.id.dialog_password:
		dialog = createPasswordDialog(dialogId);
		break;

	    case R.id.dialog_certificateChanged:
		dialog = createCertificateDialog(dialogId);
		break;

	    case R.id.dialog_appUserProblem:
		dialog = createAppUserProblemDialog(dialogId);
		break;

	    case R.id.dialog_consent_denied:
	       dialog = createConsentDeniedDialog(dialogId);
	       break;
	    default:
		break;
	    }
	    return dialog;
	}

	/**
	 * Create a dialog for entering box credentials.
	 */
	private Dialog createPasswordDialog(final int dialogId) {

	    final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final View layout = inflater.inflate(R.layout.password_dialog, null);

	    final EditText userField = (EditText) layout.findViewById(R.id.User);
	    final EditText passwordField = (EditText) layout.findViewById(R.id.Password);

	    // Not cancelable, so the user must press OK or Cancel, and both paths advance the queue.
	    final Dialog dialog = new AlertDialog.Builder(this)
		    .setTitle(R.string.pref_address).setIcon(0)
		    .setCancelable(false)
		    .setInverseBackgroundForced(true)
		    .setView(layout)
		    .setPositiveButton(android.R.string.ok,
			    new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int which) {
					final Intent intent = getIntent();
					// For an anonymous login the user is the empty string, not null, so
					// saveCredentials stores an entry instead of removing it.
					final String user = intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.ANONYMOUS_LOGIN", false) ? "" : userField.getText().toString();

					saveCredentials(
						intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN"),ConfigType.CONFIG,
						user,
						passwordField.getText().toString()
					);
					dialog.dismiss();
					advanceQueue(dialogId);
				}
			    }
		    )
		    .setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

					    public void onClick(DialogInterface dialog,	int id) {
						// Declining to log in disables the box rather than asking again.
						disableBoxLogin(getIntent().getStringExtra("de.zalriza.android.fritzapp.extra.UDN"));
						dialog.dismiss();
						advanceQueue(dialogId);
					    }
					}
		    )
		    .create();

	    return dialog;
	}

	private Dialog createAppUserProblemDialog(final int dialogId) {
	    final Dialog dialog = DialogFactory.create
		    (
			    DialogActivity.this,
			    getString(R.string.pref_address),
			    getString(R.string.problem_telbevia_appuser_password),
			    R.drawable.icon22
		    )
		    .setPositiveButton(R.string.button_repeat_appuser_setup,
			    new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int which) {
					final Intent intent = getIntent();

					// Passing null for both user and password makes saveCredentials remove the
					// box's APP credentials instead of storing new ones.
					saveCredentials(
						intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN"),ConfigType.APP,
						null, null
					);
					dialog.dismiss();
					advanceQueue(dialogId);
				}
			    }
		    )
		    .setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

					    public void onClick(DialogInterface dialog,	int id) {
						disableBoxLogin(getIntent().getStringExtra("de.zalriza.android.fritzapp.extra.UDN"));
						dialog.dismiss();
						advanceQueue(dialogId);
					    }
					})
		    .create();

	    return dialog;
	}


	private Dialog createCertificateDialog(final int dialogId) {
	    final Intent intent = getIntent();
	    // The certificate dialog needs the certificate; without it no dialog is built.
	    if (!intent.hasExtra("de.zalriza.android.fritzapp.extra.CERTIFICATE")) {
		return null;
	    }
	    @SuppressWarnings("hiding")
	    final X509Certificate certificate = (X509Certificate)intent.getSerializableExtra("de.zalriza.android.fritzapp.extra.CERTIFICATE");

	    CertificateFingerprint fingerprint = null;
	    try {
		// A SHA-1 fingerprint of the certificate is shown to the user; if it cannot be computed
		// the message shows the unknown text instead.
		fingerprint = new CertificateFingerprint(certificate, FingerprintAlgorithm.SHA1);
	    }
	    catch (final Exception e) {
		// Ignored; without a fingerprint the dialog offers no trust option.
	    }

	    final String message = String.format(getString(R.string.certificate_changed),
		    (fingerprint==null)? getString(R.string.unknown) : fingerprint.getFingerprint());

	    final AlertDialog.Builder builder = DialogFactory.create
			    (
				    DialogActivity.this,
				    getString(R.string.certificate_changed_title),
				    message,
				    R.drawable.icon22
			    )
			    .setCancelable(false);
	    // With no fingerprint, trusting is not offered; only Cancel is left, which disables the
	    // box login. Either answer removes the dialog, as it holds this request's box and
	    // certificate, so a later request builds its own.
	    if (fingerprint!=null) {
		builder.setPositiveButton(R.string.certificate_positive,
			new DialogInterface.OnClickListener() {

			    public void onClick(DialogInterface dialog,	int id) {
				// pinCertificate stores a SHA-256 fingerprint of the certificate's public key, not
				// the SHA-1 value displayed.
				pinCertificate(intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN"), certificate);
				removeDialog(dialogId);
				advanceQueue(dialogId);
			    }
			});
	    }
	    builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {

					    public void onClick(DialogInterface dialog, int id) {
						disableBoxLogin(intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN"));
						removeDialog(dialogId);
						advanceQueue(dialogId);
					    }
					});
	    return builder.create();
	}

	private Dialog createMessageDialog(final int dialogId) {
	    final Intent intent = getIntent();

	    final String title = intent.getStringExtra("de.zalriza.android.fritzapp.extra.TITLE");

	    final Dialog dialog = DialogFactory.create
		    (
			    DialogActivity.this,
			    TextUtils.isEmpty(title)? DialogFactory.getDefaultTitle(DialogActivity.this) : title,
			    intent.getStringExtra("de.zalriza.android.fritzapp.extra.TEXT"),
			    intent.getIntExtra("de.zalriza.android.fritzapp.extra.ICON", R.drawable.icon22)
		    )
		    .setPositiveButton(android.R.string.ok,
			    new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					advanceQueue(dialogId);
				}
			    }
		    )
		    .create();

	    return dialog;
	}

	private Dialog createConsentDeniedDialog(final int dialogId) {
	    final Dialog dialog = DialogFactory.create
		    (
			    DialogActivity.this,
			    getString(R.string.header_auth_consent_denied),
			    getString(R.string.auth_consent_denied_message),
			    android.R.drawable.ic_dialog_alert
		    )
		    .setCancelable(false)
		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					advanceQueue(dialogId);
				}
			    }
		    )
		    .setNeutralButton(R.string.button_auth_consent_denied_details, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Opens the details screen and still moves the queue on, so this dialog is not
					// shown again.
					SecondFactorConsentDeniedActivity.start(DialogActivity.this);
					advanceQueue(dialogId);
				}
			    }
		    )
		    .create();

	    return dialog;
	}

	/**
	 * Runs on every showDialog, including reuse of a cached dialog, so the content is refreshed
	 * from the current queue head.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);

		switch (id) {
            case R.id.dialog_password:

                preparePasswordDialog(dialog);
                break;

            case R.id.dialog_message:
            case R.id.dialog_error:

                prepareMessageDialog(dialog);
                break;
        }
	}

	/**
	 * The password is cleared each time, so a value typed for an earlier request is never reused.
	 * For anonymous logins the user row is hidden and the password label changed; otherwise the
	 * stored CONFIG user name is prefilled and selected, so typing replaces it.
	 */
	protected void preparePasswordDialog(Dialog passwordDialog) {

		((EditText) passwordDialog.findViewById(R.id.Password)).setText("");

	    final TextView userLabel = (TextView) passwordDialog.findViewById(R.id.UserLabel);
	    final EditText userField = (EditText) passwordDialog.findViewById(R.id.User);

	    final Intent intent = getIntent();

	    if(intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.ANONYMOUS_LOGIN", false)) {

			userLabel.setVisibility(View.GONE);
			userField.setVisibility(View.GONE);

			((TextView) passwordDialog.findViewById(R.id.PasswordLabel)).setText(R.string.password_box);

		} else {

			userLabel.setVisibility(View.VISIBLE);
			userField.setVisibility(View.VISIBLE);

			final BoxDeviceData credentials = ActiveBox.getDeviceData
					(
						BoxManager.getInstance().getBoxes().getBox(intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN"), false),
						ConfigType.CONFIG
					);

			// No stored CONFIG credentials leaves the user field empty.
			final String user = (credentials == null)? null : credentials.getUserName();

			if (TextUtils.isEmpty(user)) {
			    userField.setText("");
			} else {
			    userField.setText(user);
			    userField.selectAll();
			}
	    }

	    final TextView warning = (TextView) passwordDialog.findViewById(R.id.Warning);

	    final String warningText = intent.getStringExtra("de.zalriza.android.fritzapp.extra.WARNING");

	    if(!TextUtils.isEmpty(warningText)) {
		warning.setVisibility(View.VISIBLE);
		warning.setText(warningText);
	    } else {
		warning.setVisibility(View.GONE);
	    }
	}

	protected void prepareMessageDialog(Dialog dialog) {

		// Only a dialog whose class is exactly AlertDialog is updated.
		if(dialog.getClass().equals(AlertDialog.class)) {

			final Intent intent = getIntent();
			final String title = intent.getStringExtra("de.zalriza.android.fritzapp.extra.TITLE");

			// Title, icon and text are rewritten because a cached dialog still holds the previous
			// request's content.
			dialog.setTitle((title == null) ? DialogFactory.getDefaultTitle(DialogActivity.this) : title);

			((AlertDialog) dialog).setIcon(intent.getIntExtra("de.zalriza.android.fritzapp.extra.ICON", R.drawable.icon22));

			final TextView messageView = DialogFactory.getMessageView((AlertDialog) dialog);
			messageView.setText(intent.getStringExtra("de.zalriza.android.fritzapp.extra.TEXT"));
		}
	}

	/**
	 * An unknown UDN changes nothing; otherwise the box is disabled, the change saved, and a
	 * reconnect requested.
	 */
	private void disableBoxLogin(String udn) {
	    final BoxManager manager = BoxManager.getInstance();
	    final ActiveBox box = manager.getBoxes().getBox(udn, true);

	    if(box != null) {
		box.setEnabled(false);
		manager.save();

		reconnectBox();
	    }
	}

	/**
	 * Null user and password remove the box's entry of that type; any other pair adds an entry.
	 * Example: (udn, APP, null, null) removes the APP credentials; (udn, CONFIG, "", "pw") adds a
	 * CONFIG entry with an empty user.
	 */
	private void saveCredentials(String udn, ConfigType type, String user, String password) {
	    final BoxManager manager = BoxManager.getInstance();
	    final ActiveBox box = manager.getBoxes().getBox(udn, true);

	    if (box != null) {
		if(user==null && password==null) {
		    box.getCredentials().remove(type);
		} else {
		    box.getCredentials().add(new BoxDeviceData(type, user, password));
		}
		manager.save();

		reconnectBox();
	    }
	}

	private void pinCertificate(String udn, X509Certificate certificate) {
	    final BoxManager manager = BoxManager.getInstance();
	    final ActiveBox box = manager.getBoxes().getBox(udn, true);
	    if (box != null) {
		try {
		    // Logging the SHA-1 value is only informative; a failure there is ignored and pinning
		    // still goes ahead.
		    AppLogger.info("DialogActivity", "User trusts certificate. SHA-1: \""
			+(new CertificateFingerprint(certificate, FingerprintAlgorithm.SHA1)).getFingerprint()
			+"\"");
		}
		catch (final Exception e) {/* ignore it */}
		try {
		    box.pinFingerprint(new CertificateFingerprint(certificate.getPublicKey(), FingerprintAlgorithm.SHA256));
		}
		catch (final Exception e) {
		    // A failed pin is only logged; the box is still saved and reconnected.
		    AppLogger.error("DialogActivity", "Failed to pin fingerprint.", e);
		}

		manager.save();
		reconnectBox();
	    }
	}

	private void reconnectBox() {
		// Every change made from a dialog ends here, so the service reconnects with the saved
		// settings.
		BoxService.startCommand(this, BoxService.Command.RECONNECT, null);
	}
}
