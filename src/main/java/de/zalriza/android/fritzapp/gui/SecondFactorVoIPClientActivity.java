/*
 * Runs a second-factor confirmation against the box and shows its progress. A loader sends an auth
 * start request, and the returned mode picks which state panel is visible. While the mode is
 * waitingforauth, a one-shot timer task hands off to a single-thread executor that fetches the
 * state. Each result goes through setAuthState, which reschedules the next poll. Polling stops in
 * onPause, in handleError and whenever the mode leaves waitingforauth. Cancel sends a stop
 * request; OK and Done close the screen, first starting the service engine if the mode is
 * authenticated.
 */
package de.zalriza.android.fritzapp.gui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.box.MessageReceiverSetup;
import de.zalriza.android.fritzapp.service.BoxService2;
import de.zalriza.android.fritzapp.service.BoxServiceCallback;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.model.AuthConfig;
import de.zalriza.android.tr064.model.AuthEntry;
import de.zalriza.android.tr064.model.AuthMode;
import de.zalriza.android.tr064.model.AuthScheme;
import de.zalriza.fundamentals.logger.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SecondFactorVoIPClientActivity extends Activity implements LoaderManager.LoaderCallbacks<AuthConfig> {

	private static final String TAG = SecondFactorVoIPClientActivity.class.getName();

	private AuthConfig authConfig = null;
	private ExecutorService executor;
	private Timer timer = null;
	private TimerTask pollTask = null;

	private FrameLayout contentLayout = null;
	private TextView dtmfPinView = null;

	private BoxServiceCallback fritzService = new BoxServiceCallback();
	private MessageReceiverSetup authClient = new MessageReceiverSetup();

	public static void start(
			Context context,
			boolean autoConfigure,
			boolean restartEngine
	) {
		// FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. The two booleans are
		// read back from the intent in startEngine.
		context.startActivity(
				new Intent( context, SecondFactorVoIPClientActivity.class )
						.putExtra( "de.zalriza.android.fritzapp.extra.AUTOCONFIGURE", autoConfigure )
						.putExtra( "de.zalriza.android.fritzapp.extra.RESTART_ENGINE", restartEngine )
						.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
		);
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.auth_second_factor );

		contentLayout = (FrameLayout) findViewById( R.id.Content );
		dtmfPinView = (TextView) findViewById( R.id.DtmfPin );

		findViewById( R.id.Ok ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(
					View view
			) {
				finishAuth();
			}
		} );

		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(
					View view
			) {
				// While confirmation is pending, cancel sends a stop request and keeps the screen
				// open to show the outcome; in any other mode it simply closes.
				if ( authConfig != null && authConfig.getAuthMode() == AuthMode.waitingforauth ) {
					cancelAuth();
				} else {
					finishAuth();
				}
			}
		};
		findViewById( R.id.Cancel1 ).setOnClickListener( cancelListener );
		findViewById( R.id.Cancel2 ).setOnClickListener( cancelListener );

		findViewById( R.id.Done ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(
					View view
			) {
				finishAuth();
			}
		} );

		findViewById( R.id.Retry1 ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(
					View view
			) {
				retryLoad();
			}
		} );

		findViewById( R.id.Retry2 ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(
					View view
			) {
				retryLoad();
			}
		} );

		TextView labelView = (TextView) findViewById( R.id.LabelMoreInfo );
		labelView.setOnClickListener( new MoreInfoToggleListener( findViewById( R.id.MoreInfo ), labelView ) );

		labelView = (TextView) findViewById( R.id.LabelMoreInfoButtonOnly );
		labelView.setOnClickListener( new MoreInfoToggleListener( findViewById( R.id.MoreInfoButtonOnly ), labelView ) );

		// A single thread runs state fetches and stop requests one after another, so they never
		// overlap.
		executor = Executors.newSingleThreadExecutor();
		// The loader result arrives in onLoadFinished; retryLoad restarts the same loader id 0.
		getLoaderManager().initLoader( 0, new Bundle(), this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if ( authConfig != null ) {
			// Polling was stopped in onPause, so init=true fetches the state at once instead of
			// after the usual two-second delay.
			schedulePolling( true );
		}

		// getService can return null until the service connects; startEngine then does nothing.
		fritzService.register( getApplicationContext() );
		updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPolling();
		fritzService.unregister();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so back never closes the screen: while pending it cancels,
		// otherwise it is ignored and a button must be used.
		if (
				authConfig != null && authConfig.getAuthMode() == AuthMode.waitingforauth
		) {
			cancelAuth();
		}
	}

	//region Callback stuff

	@Override
	public Loader<AuthConfig> onCreateLoader( int i, Bundle bundle ) {
		return new AuthConfigLoader( this, authClient );
	}

	@Override
	public void onLoadFinished( Loader<AuthConfig> loader, AuthConfig authConfig ) {
		onAuthConfigLoaded( loader, authConfig );
	}

	@Override
	public void onLoaderReset( Loader<AuthConfig> authConfigLoader ) {
	}

	public void onAuthConfigLoaded(
			@SuppressWarnings( "UnusedParameters" ) Loader<AuthConfig> loader, AuthConfig authConfig
	) {
		this.authConfig = authConfig;

		// A null config means the start request failed with an error other than 867 or 868, so the
		// screen closes.
		if ( this.authConfig == null ) {
			handleError();
		} else {
			schedulePolling( false );
			updateView();
		}
	}

	//endregion

	//region AudioAuth actions

	private void startEngine() {
		final BoxService2 fritzService = this.fritzService.getService();
		if ( fritzService != null ) {
			Intent intent = getIntent();
			if ( intent.getBooleanExtra( "de.zalriza.android.fritzapp.extra.AUTOCONFIGURE", false ) ) {
				fritzService.autoConfigure();
			} else {
				fritzService.restartEngine( intent.getBooleanExtra( "de.zalriza.android.fritzapp.extra.RESTART_ENGINE", false ) );
			}
		}
	}

	private void handleError() {
		AppLogger.error( TAG, "onActionError()" );
		// shutdownNow drops queued tasks, and the isShutdown checks in cancelAuth and
		// startStateCheck stop new ones. Since an executor cannot restart, the activity must
		// finish here.
		executor.shutdownNow();
		authConfig = null;
		stopPolling();
		finish();
	}

	void cancelAuth() {
		if (
				authConfig != null
						&&
						authConfig.getAuthMode() == AuthMode.waitingforauth
						&&
						!executor.isShutdown()
		) {
			// executeOnExecutor on a shut-down executor would throw RejectedExecutionException,
			// hence the isShutdown check.
			new StopAuthTask( this ).executeOnExecutor( executor );
		}
	}

	void finishAuth() {
		if (
				authConfig != null
						&&
						authConfig.getAuthMode() == AuthMode.authenticated
		) {
			startEngine();
		}

		finish();
	}

	void retryLoad() {
		authConfig = null;
		updateView(); // Hide all state views until the reload is done
		// Restarting discards the loader's cached config and sends a fresh start request.
		getLoaderManager().restartLoader( 0, new Bundle(), this );
	}

	//region Polling stuff

	private void setAuthState(
			AuthMode authState
	) {
		// The local mode must change before schedulePolling, which reads it to decide whether to
		// keep polling.
		if ( authConfig != null && authConfig.getAuthMode() != authState ) {
			authConfig.setAuthMode( authState ); // Update local first!
		}
		schedulePolling( false );
		updateView(); // ...then update view.
	}

	void schedulePolling( boolean init ) {
		if (
				authConfig != null
						&&
						authConfig.getAuthMode() == AuthMode.waitingforauth
		) {
			if ( timer == null ) {
				timer = new Timer();
			}
			// Replacing pollTask turns any earlier scheduled task into a no-op, because its
			// startStateCheck sees pollTask != this. For example, onResume schedules task A at 0
			// ms, then a result schedules B at 2000 ms; when A fires it skips, and only B fetches.
			pollTask = new StatePollTask( timer, init );
		} else {
			stopPolling();
		}
	}

	void stopPolling() {
		if ( timer != null ) {
			pollTask = null;
			// A cancelled Timer cannot schedule again, so it is dropped and schedulePolling
			// creates a new one.
			timer.cancel();
			timer = null;
		}
	}

	//endregion

	//endregion

	//region UI stuff

	private void updateView() {
		// -1 matches no child id, so with no config, as during a reload, every panel is hidden.
		int viewId = -1;

		if ( authConfig != null ) {
			switch ( authConfig.getAuthMode() ) {
				case waitingforauth:
					viewId = R.id.PendingButtonOnly;

					// A dtmf entry selects the Pending panel and fills in its PIN; without one,
					// the button-only panel is shown.
					for ( AuthEntry entry : authConfig.getEntries() ) {
						if ( entry.getType() == AuthEntry.Type.dtmf ) {
							viewId = R.id.Pending;
							dtmfPinView.setText( entry.getText() );
							break;
						}
					}
					break;

				case authenticated:
					viewId = R.id.Success;
					break;

				case stopped:
				case failure:
					viewId = R.id.Stopped;
					break;

				case anotherauthprocess:
					viewId = R.id.Engaged;
					break;

				case blocked:
					viewId = R.id.Blocked;
					break;

			}
		}

		showView( viewId );
	}

	private void showView(
			int viewId
	) {
		for ( int i = 0; i < contentLayout.getChildCount(); ++i ) {
			View child = contentLayout.getChildAt( i );
			if ( child != null ) {
				// Every child is set, so the previous panel is hidden whenever another is shown.
				child.setVisibility( (child.getId() == viewId) ? View.VISIBLE : View.GONE );
			}
		}
	}

	//endregion

	//region UI helper classes

	private class MoreInfoToggleListener implements View.OnClickListener {

		private View moreInfoView = null;
		private TextView labelView = null;

		private MoreInfoToggleListener(
				View moreInfoView,
				TextView labelView
		) {
			this.moreInfoView = moreInfoView;
			this.labelView = labelView;
			this.labelView.setOnClickListener( this );
		}

		@Override
		public void onClick(
				View view
		) {
			if ( moreInfoView.getVisibility() == View.VISIBLE ) {
				// The icon shows the action the next tap will perform: expand while collapsed,
				// collapse while open.
				labelView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_expand_open, 0 );
				moreInfoView.setVisibility( View.GONE );
			} else {
				labelView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_expand_close, 0 );
				moreInfoView.setVisibility( View.VISIBLE );
			}
		}
	}

	private class StatePollTask extends TimerTask {

		private StatePollTask(
				Timer timer,
				boolean init
		) {
			// The task is one-shot, not repeating; the next poll is scheduled only after this
			// one's result reaches setAuthState. Delay is 0 for init, otherwise 2000 ms.
			timer.schedule( this, init ? 0 : TimeUnit.SECONDS.toMillis( 2 ) );
		}

		@Override
		public void run() {
			// Start the fetch from the UI thread
			runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							// On the UI thread, pollTask and executor are read on the same thread
							// that changes them, and AsyncTask must be started from there.
							startStateCheck();
						}
					}
			);
		}

		private void startStateCheck() {
			if (
					pollTask == this
							&&
							!executor.isShutdown()
			) {
				new AuthStateFetchTask( SecondFactorVoIPClientActivity.this ).executeOnExecutor( executor );
			}
		}
	}

	private static class AuthConfigLoader extends AsyncTaskLoader<AuthConfig> {

		/**
		 * Holds the last delivered config so that onStartLoading, for example after a
		 * configuration change, re-delivers it instead of sending another start request.
		 */
		private AuthConfig cachedConfig = null;
		private MessageReceiverSetup authClient;

		private AuthConfigLoader(
				Context context,
				MessageReceiverSetup authClient
		) {
			super( context );
			this.authClient = authClient;
		}

		@Override
		public AuthConfig loadInBackground() {
			return loadAuthConfig();
		}

		public AuthConfig loadAuthConfig() {
			AuthConfig config;
			try {
				config = authClient.requestAuth( AuthScheme.start );
			} catch ( Exception e ) {
				AppLogger.error( TAG, "", e );
				// Error code 867 maps to blocked and 868 to anotherauthprocess, both shown as
				// panels; any other failure yields null, which closes the screen.
				config =
						SoapException.hasSoapErrorCode( e, "867" )
								?
								new AuthConfig( AuthScheme.start ).setAuthMode( AuthMode.blocked )
								:
								SoapException.hasSoapErrorCode( e, "868" )
										?
										new AuthConfig( AuthScheme.start ).setAuthMode( AuthMode.anotherauthprocess )
										:
										null;
			}
			return config;
		}

		public void cacheAndDeliver(
				AuthConfig authConfig
		) {
			cachedConfig = authConfig;
			super.deliverResult( authConfig );
		}

		@Override
		public void deliverResult( AuthConfig authConfig ) {
			cacheAndDeliver( authConfig );
		}

		@Override
		protected void onStartLoading() {
			// A load runs when content changed or nothing is cached; otherwise a started loader
			// re-delivers the cached config.
			if ( takeContentChanged() || cachedConfig == null ) {
				forceLoad();
			} else if ( isStarted() ) {
				cacheAndDeliver( cachedConfig );
			}
		}

		@Override
		protected void onStopLoading() {
			cancelLoad();
		}

		@Override
		protected void onReset() {
			super.onReset();

			// Ensure the loader is stopped.
			onStopLoading();

			if ( cachedConfig != null ) {
				// Clearing the cache makes the next start load again.
				cachedConfig = null;
			}
		}
	}

	private static class AuthStateFetchTask extends AsyncTask<Integer, Void, AuthMode> {

		/**
		 * A weak reference keeps a running task from holding a finished activity; once it is
		 * collected, both steps return early.
		 */
		private WeakReference<SecondFactorVoIPClientActivity> activityRef;

		private AuthStateFetchTask(SecondFactorVoIPClientActivity activity) {
			activityRef = new WeakReference<>( activity );
		}

		@Override
		protected AuthMode doInBackground( Integer... nothing ) {
			return fetchState();
		}

		@Override
		protected void onPostExecute( AuthMode result ) {
			onStateResult( result );
		}

		protected AuthMode fetchState() {
			final SecondFactorVoIPClientActivity activity = activityRef.get();
			if ( activity == null ) return null;

			AuthMode authState;
			try {
				authState = activity.authClient.fetchState();
			} catch ( Exception e ) {
				AppLogger.error( TAG, "", e );
				authState = null;
			}
			return authState;
		}

		protected void onStateResult( AuthMode authState ) {

			final SecondFactorVoIPClientActivity activity = activityRef.get();
			if ( activity == null ) return;

			// A failed fetch closes the screen via handleError; a valid mode goes through
			// setAuthState, which continues or stops polling.
			if ( authState == null ) {
				activity.handleError();
			} else {
				activity.setAuthState( authState );
			}
		}
	}

	private static class StopAuthTask extends AsyncTask<Integer, Void, AuthConfig> {

		private WeakReference<SecondFactorVoIPClientActivity> activityRef;

		private StopAuthTask(SecondFactorVoIPClientActivity activity) {
			activityRef = new WeakReference<>( activity );
		}

		@Override
		protected AuthConfig doInBackground( Integer... nothing ) {
			return stopAuth();
		}

		@Override
		protected void onPostExecute( AuthConfig result ) {
			onStopResult( result );
		}

		protected AuthConfig stopAuth() {
			final SecondFactorVoIPClientActivity activity = activityRef.get();
			if ( activity == null ) return null;

			AuthConfig authConfig;
			try {
				// A stop request returns a new config whose mode becomes the local state.
				authConfig = activity.authClient.requestAuth( AuthScheme.stop );
			} catch ( Exception e ) {
				AppLogger.error( TAG, "", e );
				authConfig = null;
			}
			return authConfig;
		}

		protected void onStopResult( AuthConfig authConfig ) {

			final SecondFactorVoIPClientActivity activity = activityRef.get();
			if ( activity == null ) return;

			if ( authConfig == null ) {
				activity.handleError();
			} else {
				// If the returned mode is no longer waitingforauth, setAuthState stops polling and
				// shows the matching panel.
				activity.setAuthState( authConfig.getAuthMode() );
			}
		}
	}

	//endregion
}
