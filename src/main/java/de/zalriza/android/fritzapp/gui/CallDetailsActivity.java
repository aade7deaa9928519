/*
 * Shows the details of one call-log entry, passed in the intent as a Call parcelable: an icon, a
 * title, a multi-line summary and a list of actions. The list holds a dial entry and, for
 * answering-machine (TAM) or fax calls with a path, a play or view entry. Tapping that entry
 * starts one DownloadTask, tracked in currentTask. The TAM task stores the recording in the
 * private file "tam-message" and plays it with MediaPlayer. The fax task saves fax.pdf and opens
 * it in a PDF viewer through FileProvider. Each task's stop() clears currentTask, and tasks
 * compare currentTask with themselves so that a stopped task ignores its late results. onResume
 * binds the service listener; onPause unbinds it and stops any running task.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.box.MessageReceiverSetup;
import de.zalriza.android.fritzapp.helper.CallNumberClickHandler;
import de.zalriza.android.fritzapp.service.BoxServiceCallback;
import de.zalriza.android.fritzapp.sipua.ui.SipCallUi;
import de.zalriza.android.tr064.exceptions.SslErrorException;
import de.zalriza.android.tr064.model.Call;
import de.zalriza.android.tr064.model.ContactEntry;
import de.zalriza.android.tr064.model.ContactNumber;
import de.zalriza.android.tr064.model.ContactPath;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.shared.ui.widget.list.ItemListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CallDetailsActivity extends Activity {

	/**
	 * True only between onResume and onPause, so service callbacks refresh the SIP status only
	 * while the screen is in front.
	 */
	private boolean resumed = false;
	private ListView contactList = null;
	private Call call = null;
	/**
	 * isTam and isFax are set at most one at a time in onCreate. Together they decide the adapter
	 * items, what a tap on the path row does and the icons shown.
	 */
	private boolean isTam = false;
	private boolean isFax = false;

	/**
	 * At most one download runs at a time; null means idle. Each task's stop() resets it.
	 */
	private DownloadTask currentTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calllog_details);
		Intent intent = getIntent();
		call = (intent == null ? null : (Call) intent.getParcelableExtra("de.zalriza.android.fritzapp.extra.CALL_DATA"));

		// A missing intent or missing call extra closes the screen at once.
		if (call == null) {
			finish();
			return;
		}

		if (call.hasPath()) { // Can play or view?
			if (call.isTam()) { // TAM?
				isTam = true;
			} else if (call.isFax()) { // Fax?
				// Probes with a placeholder PDF URI whether any app can view PDFs. Without a
				// viewer, or if the probe throws, isFax stays false and no fax entry is offered.
				try { // Is there any file viewer?
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setDataAndType(Uri.parse("file:///fax.pdf"), "application/pdf");
					isFax = viewIntent.resolveActivity(getPackageManager()) != null;
				} catch( Exception ex ) {
					AppLogger.warn("CallDetailsActivity", ex.getMessage(), ex);
				}
			}
		}

		ImageView typeIcon = (ImageView) findViewById(R.id.TypeIcon);
		typeIcon.setImageDrawable(call.getTypeIcon(this));

		TextView callLogEntryTitle = (TextView) findViewById(R.id.CallLogEntryTitle);
		callLogEntryTitle.setText(call.getTitle(this));

		String callLogEntryInfo = call.getSummary(getBaseContext());
		// For example, a missed call counted 3 times gets a second line with the count text. Other
		// call types instead get the duration line when the duration is above zero.
		if (call.getType() == Call.Type.MISSED || call.getType() == Call.Type.REJECTED) {
			if (call.getCallCount() > 1) {
				callLogEntryInfo += "\n" + call.getCallCountText(getBaseContext());
			}
		} else {
			if (call.getDuration() > 0) {
				callLogEntryInfo += "\n" + call.getDurationText(getBaseContext());
			}
		}

		String portName = null;
		// The port line is left out when the CALL_IGNORE_PORTS extra is true.
		if (!intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.CALL_IGNORE_PORTS", false)) {
			portName = call.getPort().getName(this);
		}
		String phoneNumber = call.getOwnNumber();
		// With a port name "P" and own number "123", the line reads "P: 123"; without a port, the
		// number stands alone on its own line.
		if (!TextUtils.isEmpty(portName)) {
			callLogEntryInfo += "\n" + portName;
			if (phoneNumber.length() > 0) {
				callLogEntryInfo += ": " + phoneNumber;
			}
		} else if (!TextUtils.isEmpty(phoneNumber)) {
			callLogEntryInfo += "\n" + phoneNumber;
		}

		TextView callLogEntryInfoText = (TextView) findViewById(R.id.CallLogEntryInfo);
		callLogEntryInfoText.setText(callLogEntryInfo);

		contactList = (ListView) findViewById(R.id.ContactNumbers);
		contactList.setSelector(R.drawable.list_selector_background);
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				onContactClicked((ListView) parent, view, position, id);
			}
		});
		contactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				return onContactLongClicked((ListView) parent, view, position, id);
			}
		});
		contactList.setAdapter(new ContactsAdapter());

		AnalyticsTracker.trackScreen(getString(R.string.ga_scr_call_details));
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		SipCallUi.updateStatus();

		// A failed bind is only logged; the screen still works without service callbacks.
		if (!boxServiceListener.bind(getApplicationContext())) {
			AppLogger.debug("CallDetailsActivity", "Failed to bind to BoxService.");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;

		boxServiceListener.unbind();

		// Stopping here releases a TAM player and its file. Because stop clears currentTask, any
		// result that arrives later is ignored.
		if (currentTask != null) {
			currentTask.stop();
		}
	}

	/**
	 * A number row dials the call's partner number. A path row starts a download when idle;
	 * tapping again during TAM playback stops it. A tap while a fax task runs does nothing.
	 */
	private void onContactClicked(ListView parent, View view, int position,
								  long id) {
		ContactEntry contact = (ContactEntry) parent.getItemAtPosition(position);
		if (contact != null) {
			if (ContactNumber.class.equals(contact.getClass())) {
				new CallNumberClickHandler(call.getPartnerNumber()).onClick(view);
			} else if (ContactPath.class.equals(contact.getClass())) {
				if (currentTask == null) {
					if (isTam) {
						String url = call.getPath();
						// AsyncTask.execute returns the task itself, so the cast keeps the running
						// instance.
						currentTask = (DownloadTask) new TamPlaybackTask().execute(url);
					} else if (isFax) {
						String url = call.getPath();
						currentTask = (DownloadTask) new FaxTask().execute(url);
					}
				} else if (currentTask.getClass().equals(TamPlaybackTask.class)) {
					currentTask.stop();
				}
			}
		}
	}

	/**
	 * Only number rows react; their action menu is shown and true consumes the long press.
	 */
	private boolean onContactLongClicked(ListView parent, View view, int position,
										 long id) {
		boolean result = false;
		ContactEntry contact = (ContactEntry) parent.getItemAtPosition(position);
		if (contact != null && contact.getClass().equals(ContactNumber.class)) {
			new CallNumberClickHandler(contact.getDialNumber()).showActions(view);
			result = true;
		}
		return result;
	}

	public enum PlaybackState {
		IDLE, LOADING, PLAYING
	}

	/**
	 * Posted to the UI thread because the method is also called from doInBackground. For TAM, the
	 * icon is play when IDLE and stop otherwise. For fax, it is always the fax icon; with neither,
	 * nothing changes. Only the first visible child tagged ContactPath is updated, so nothing
	 * happens if that row is scrolled out of view.
	 */
	private void setPlaybackState(final PlaybackState state) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int stateIconId = R.drawable.tam_play;

				if (isTam) {
					stateIconId = (state == PlaybackState.IDLE) ? R.drawable.tam_play : R.drawable.tam_stop;
				} else if (isFax) {
					stateIconId = R.drawable.call_incoming_fax;
				} else {
					return;
				}

				int count = contactList.getChildCount();
				for (int viewPos = 0; viewPos < count; viewPos++) {
					View indicatedView = contactList.getChildAt(viewPos);
					Object cls = indicatedView.getTag();
					if (ContactPath.class.equals(cls)) {
						ImageView imageView = (ImageView) indicatedView.findViewById(R.id.ActionIcon);
						View progressView = indicatedView.findViewById(R.id.Progress);
						if (state == PlaybackState.LOADING) {
							imageView.setVisibility(View.INVISIBLE);
							progressView.setVisibility(View.VISIBLE);
						} else {
							imageView.setImageResource(stateIconId);
							imageView.setVisibility(View.VISIBLE);
							progressView.setVisibility(View.INVISIBLE);
						}
						return;
					}
				}
			}
		});
	}

	/**
	 * Rows appear in this order: the partner number if it is non-empty, then at most one path
	 * entry. For TAM, the volume keys are set to control the music stream used for playback.
	 */
	private class ContactsAdapter extends ItemListAdapter<ContactEntry> {
		public ContactsAdapter() {
			String phoneNumber = call.getPartnerNumber();
			if (!TextUtils.isEmpty(phoneNumber)) {
				addItem(new ContactNumber(phoneNumber));
			}

			if (isTam) {
				addItem(new ContactPath(call.getPath(), ContactPath.Type.TAM));
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
			} else if (isFax) {
				addItem(new ContactPath(call.getPath(), ContactPath.Type.FAX));
			}
		}

		@Override
		public View getItemView(ContactEntry object, View reuseView, ViewGroup parent) {
			if (object.getClass().equals(ContactNumber.class)) {
				// Reused views are recognised by their class tag and inflated again when the tag
				// differs. setPlaybackState finds the path row by the same tag.
				if (reuseView == null || !ContactNumber.class.equals(reuseView.getTag())) {
					reuseView = View.inflate(getBaseContext(), R.layout.t_contactnumberlistitem, null);
					reuseView.setTag(ContactNumber.class);
				}

				TextView actionView = (TextView) reuseView.findViewById(R.id.Action);
				// Shows the partner name in the call action when one exists, otherwise a generic
				// "call now" text.
				if (!call.isNameEmpty()) {
					String actionText = String.format(
							getResources().getString(R.string.contact_details_callX), call.getPartnerName());
					actionView.setText(actionText);
				} else {
					actionView.setText(R.string.call_log_call_now);
				}
				TextView targetView = (TextView) reuseView.findViewById(R.id.Target);
				targetView.setText(object.getTarget());
			} else if (object.getClass().equals(ContactPath.class)) {
				if (reuseView == null || !ContactPath.class.equals(reuseView.getTag())) {
					reuseView = View.inflate(getBaseContext(), R.layout.t_contactpathlistitem, null);
					reuseView.setTag(ContactPath.class);
				}

				// "%s" makes the bare display name appear when neither TAM nor fax applies.
				String actionString = "%s";
				if (isTam) {
					actionString = getString(R.string.contact_details_tamX);
				} else if (isFax) {
					ImageView imageView = (ImageView) reuseView.findViewById(R.id.ActionIcon);
					imageView.setImageResource(R.drawable.call_incoming_fax);
					actionString = getString(R.string.contact_details_faxX);
				}
				TextView targetView = (TextView) reuseView.findViewById(R.id.Action);
				String actionText = String.format(actionString, object.getDisplayName(getBaseContext()));
				targetView.setText(actionText);
			}
			return reuseView;
		}
	}

	/**
	 * Subclasses supply openOutputStream and stop. doInBackground copies the stream for urls[0] to
	 * that output and returns the exception that occurred, or null, instead of throwing. Both
	 * streams are closed in finally, and errors while closing are ignored.
	 */
	private abstract class DownloadTask extends AsyncTask<String, Void, Exception> {

		@Override
		protected Exception doInBackground(String... urls) {
			Exception exception = null;
			InputStream inStream = null;
			OutputStream outStream = null;
			try {
				// The output is opened first, so if the local file cannot be created no network
				// stream is opened.
				outStream = openOutputStream();
				MessageReceiverSetup receiver = new MessageReceiverSetup();
				String strUrl = urls[0];
				inStream = receiver.openStream(strUrl);
				byte[] buffer = new byte[8192];
				// Copies in 8 KiB chunks until read returns -1 at end of stream.
				for (int bytesRead = inStream.read(buffer); bytesRead > -1; bytesRead = inStream.read(buffer)) {
					outStream.write(buffer, 0, bytesRead);
				}
			} catch (Exception ex) {
				AppLogger.error("CallDetailsActivity", "Could not download and save file", ex);
				exception = ex;
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception ignore) {
					}
				}
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception ignore) {
					}
				}
			}
			return exception;
		}

		protected abstract FileOutputStream openOutputStream() throws Exception;

		public abstract void stop();
	}

	private class TamPlaybackTask extends DownloadTask implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

		/**
		 * Tells a playback failure apart from a download failure when choosing the error text.
		 */
		private boolean playbackStarted = false;
		private MediaPlayer player = null;

		/**
		 * Each task gets a fresh MediaPlayer with this task as its error and completion listener.
		 */
		@Override
		protected void onPreExecute() {
			playbackStarted = false;
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnErrorListener(this);
			player.setOnCompletionListener(this);
			setPlaybackState(PlaybackState.LOADING);
		}

		@Override
		protected Exception doInBackground(String... urls) {
			Exception exception = super.doInBackground(urls);
			// If the task was stopped during the download, currentTask is no longer this and
			// playback is skipped. prepare blocks, so it stays on this background thread.
			if (exception == null && currentTask == this) {
				playbackStarted = true;
				// Set before prepare, so a failing prepare or start is reported as a media player
				// error.
				setPlaybackState(PlaybackState.PLAYING);

				File mediaFile = new File(getFilesDir(), "tam-message");
				Uri mediaUri = Uri.fromFile(mediaFile);
				try {
					player.setDataSource(getApplicationContext(), mediaUri);
					player.prepare();
					player.start();
				} catch (Exception ex) {
					exception = ex;
					AppLogger.error("CallDetailsActivity", "Could not play " + mediaUri, ex);
				}
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);

			// On success, playback continues until onCompletion or stop. A stopped task shows
			// nothing.
			if (result == null || currentTask != this) {
				return;
			}

			setPlaybackState(PlaybackState.IDLE);
			String errorMessage = null;
			// An SSL problem takes priority, then a playback failure; anything else is a transfer
			// failure.
			if (SslErrorException.isSslError(result)) {
				errorMessage = SslErrorException.getErrorMessage(CallDetailsActivity.this, result);
			} else if (playbackStarted) {
				errorMessage = getString(R.string.error_tam_mediaplayer);
			} else {
				errorMessage = getString(R.string.soap_tranfer_failed);
			}
			// Stopping before the dialog releases the player and deletes the temporary file.
			stop();

			ErrorDialog.create(CallDetailsActivity.this, errorMessage, android.R.drawable.ic_dialog_alert).show();
		}

		@Override
		public boolean onError(final MediaPlayer mp, int what, int extra) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currentTask == TamPlaybackTask.this && player == mp) {
						stop();
						ErrorDialog.create(CallDetailsActivity.this, getString(R.string.error_tam_mediaplayer), android.R.drawable.ic_dialog_alert).show();
					}
				}
			});
			return true;
		}

		@Override
		public void onCompletion(final MediaPlayer mp) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currentTask == TamPlaybackTask.this && player == mp) {
						stop();
					}
				}
			});
		}

		@Override
		public void stop() {
			// Can be called more than once: currentTask is cleared only if it is still this task,
			// and player is nulled before release so a second call skips it. The file is deleted
			// every time.
			setPlaybackState(PlaybackState.IDLE);
			if (currentTask == this) {
				currentTask = null;
			}
			MediaPlayer mp = player;
			if (mp != null) {
				player = null;
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
			}
			deleteFile("tam-message");
		}

		@Override
		protected FileOutputStream openOutputStream() throws Exception {
			// Any earlier recording is removed before the private file is opened again.
			deleteFile("tam-message");
			FileOutputStream outStream = openFileOutput("tam-message", MODE_PRIVATE);
			return outStream;
		}
	}

	private class FaxTask extends DownloadTask {

		/**
		 * Set by openOutputStream to whichever location was written; onPostExecute builds the
		 * FileProvider URI from it.
		 */
		private File downloadedFile = null;

		@Override
		protected void onPreExecute() {
			setPlaybackState(PlaybackState.LOADING);
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);

			if (currentTask != this) return;
			String errorMessage = null;
			// Resets the indicator and frees currentTask before the viewer is launched.
			stop();
			if (result == null) {
				try {
					// The package name serves as the FileProvider authority. The read grant lets
					// the viewer open the file. Only ActivityNotFoundException is caught here.
					Uri contentUri = FileProvider.getUriForFile(CallDetailsActivity.this, getPackageName(), downloadedFile);

					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setDataAndType(contentUri, "application/pdf");
					viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(viewIntent);
				} catch (ActivityNotFoundException ex) {
					AppLogger.warn("CallDetailsActivity", ex.getMessage(), ex);
					errorMessage = getString(R.string.error_fax_view);
				}
			} else {
				if (SslErrorException.isSslError(result)) {
					errorMessage = SslErrorException.getErrorMessage(CallDetailsActivity.this, result);
				} else {
					errorMessage = getString(R.string.soap_tranfer_failed);
				}
			}
			// No dialog appears when the viewer starts.
			if (!TextUtils.isEmpty(errorMessage)) {
				ErrorDialog.create(CallDetailsActivity.this, errorMessage, android.R.drawable.ic_dialog_alert).show();
			}
		}

		@Override
		public void stop() {
			setPlaybackState(PlaybackState.IDLE);
			if (currentTask == this) {
				currentTask = null;
			}
		}

		/**
		 * Returns null when external storage is not mounted, the app directory is unavailable or
		 * the file cannot be created. Any previous fax.pdf is replaced. downloadedFile is set only
		 * on success.
		 */
		private FileOutputStream openExternalFileStream() {
			FileOutputStream stream = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File path = getExternalFilesDir(null);
				if (path != null) {
					try {
						File file = new File(path, "fax.pdf");
						if (file.exists()) {
							file.delete();
						}
						stream = new FileOutputStream(file);
						downloadedFile = file;
					} catch (Exception ex) {
						AppLogger.warn("CallDetailsActivity",
								"Cannot create file on external storage " + path.getPath(), ex);
					}
				}
			}
			return stream;
		}

		@Override
		protected FileOutputStream openOutputStream() throws Exception {
			FileOutputStream outStream = openExternalFileStream();
			// Falls back to a private fax.pdf in internal storage.
			if (outStream == null) {
				deleteFile("fax.pdf");
				outStream = openFileOutput("fax.pdf", MODE_PRIVATE);
				downloadedFile = new File(getFilesDir(), "fax.pdf");
			}
			return outStream;
		}
	}

	/**
	 * Refreshes the SIP call status when the service changes, but only while the activity is
	 * resumed.
	 */
	private BoxServiceCallback boxServiceListener = new BoxServiceCallback() {

		@Override
		public void onServiceChanged() {
			if (resumed) {
				SipCallUi.updateStatus();
			}
		}
	};

}
