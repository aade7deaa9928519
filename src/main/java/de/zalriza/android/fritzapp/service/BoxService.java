/*
 * Runs as a sticky Android service that connects the app to a box through BoxManager, brings a SIP
 * client up and down, places calls and reports box status to bound listeners and to notifications.
 * Work arrives as intents carrying a Command ordinal and is dispatched in handleCommand, gated by
 * a lifecycle state that moves from IDLE through STARTUP and UP to SHUTDOWN, DESTROY and
 * DESTROYED. Connecting goes through connectIfNeeded, whose ConnectListener configures VoIP with
 * VoipClientCodec on success and then starts or re-registers SipCallUi, or records a
 * ComErrorMessage on failure. Pings, SIP start from the main thread, the shutdown pause and
 * registration refreshes run on new threads, while status updates are posted to the handler
 * created with the service. Listeners are kept as weak references in a list guarded by the service
 * monitor and copied before each broadcast.
 */
package de.zalriza.android.fritzapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.appmessaging.model.AppMessage;
import de.zalriza.android.fritzapp.box.ActiveBox;
import de.zalriza.android.fritzapp.box.BoxDeviceData;
import de.zalriza.android.fritzapp.box.BoxManager;
import de.zalriza.android.fritzapp.box.ErrorCode;
import de.zalriza.android.fritzapp.box.VoipClientCodec;
import de.zalriza.android.fritzapp.gui.ActivityLauncher;
import de.zalriza.android.fritzapp.gui.BoxSearch;
import de.zalriza.android.fritzapp.gui.ConfigLoader;
import de.zalriza.android.fritzapp.gui.Dialpad;
import de.zalriza.android.fritzapp.gui.SecondFactorVoIPClientActivity;
import de.zalriza.android.fritzapp.gui.SettingsActivity;
import de.zalriza.android.fritzapp.gui.SettingsTelbeViaActivity;
import de.zalriza.android.fritzapp.gui.SettingsVoIPConfigActivity;
import de.zalriza.android.fritzapp.notifications.NotificationHelper;
import de.zalriza.android.fritzapp.notifications.NotificationSettings;
import de.zalriza.android.fritzapp.sipua.SipNumberValidator;
import de.zalriza.android.fritzapp.sipua.ui.SipCallUi;
import de.zalriza.android.fritzapp.sipua.ui.SipUiHelper;
import de.zalriza.android.fritzapp.util.AudioProperties;
import de.zalriza.android.fritzapp.util.DeviceState;
import de.zalriza.android.fritzapp.util.PermissionChecker;
import de.zalriza.android.fritzapp.util.PhoneNumberNormalizer;
import de.zalriza.android.fritzapp.util.RouteExceptionStore;
import de.zalriza.android.fritzapp.util.UdnUtils;
import de.zalriza.android.tr064.Tr064Capabilities;
import de.zalriza.android.tr064.exceptions.SoapException;
import de.zalriza.android.tr064.exceptions.SslCertificateException;
import de.zalriza.android.tr064.util.CertificateFingerprint;
import de.zalriza.android.tr064.util.HostResolver;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.zalriza.fundamentals.util.StringUtils;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BoxService extends BaseBoxService {

    private static final String logTag = BoxService.class.getName();

    /**
     * Minimum gap between two audio property reports: seven days, which is 604,800,000
     * milliseconds.
     */
    private static final long AUDIO_TRACKING_INTERVAL = TimeUnit.DAYS.toMillis(7);

    /**
     * Intents store the ordinal of these constants in the COMMAND extra, so pending intents built
     * earlier decode by position and reordering the constants changes what they mean.
     */
    public enum Command {
        STARTSTOP,
        SETSIP,
        RECONNECT,
        SIP_KEEPALIVE,
        SIP_EXPIRED,
        CALL,
        NOTIFY,
        APP_MESSAGE,
        CHECK_POSTPONED_NETWORK_CHANGED,
    }

    /**
     * SHUTDOWN can be turned back into STARTUP by a start request; the shutdown thread checks for
     * that after its pause and restarts instead of destroying the service.
     */
    private enum State {
        IDLE,
        STARTUP,
        UP,
        SHUTDOWN,
        DESTROY,
        DESTROYED
    }

    /**
     * Binder handed to clients in the same process; most of its operations act only while the
     * service is UP and do nothing in any other state.
     */
    public class LocalBinder extends Binder implements BoxService2 {

        /**
         * Adds a listener once; referents are compared by identity so the same object is never
         * stored twice, and null is ignored. The lock is the service itself because
         * forEachListener copies the list and onUnbind clears it under that same monitor.
         */
        void addListener(BoxServiceListener listener) {
            if (listener != null) {
                synchronized (BoxService.this) {
                    for (WeakReference<BoxServiceListener> ref : listeners) {
                        if (ref.get() == listener) {
                            return;
                        }
                    }
                    listeners.add(new WeakReference<>(listener));
                }
            }
        }

        /**
         * Removes the first reference whose referent is this listener and stops at once, because
         * continuing to iterate the LinkedList after remove would throw
         * ConcurrentModificationException. References whose listener was collected stay until
         * onUnbind clears the list.
         */
        void removeListener(BoxServiceListener listener) {
            if (listener != null) {
                synchronized (BoxService.this) {
                    for (WeakReference<BoxServiceListener> ref : listeners) {
                        if (ref.get() == listener) {
                            listeners.remove(ref);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Full teardown and reconnect to the current box URL, ignored unless UP.
         */
        @Override
        public void reconnect() {
            if (state == State.UP) {
                BoxService.this.reconnect((String) null);
            }
        }

        /**
         * Restarts only the SIP client; the box connection is kept.
         */
        @Override
        public void restart() {
            if (state == State.UP) {
                BoxService.this.startSipClient();
            }
        }

        @Override
        public void configure(boolean forceSetup) {
            if (state == State.UP) {
                BoxService.this.configureSip(forceSetup);
            }
        }

        /**
         * True only when a forced reconfiguration was started; its outcome reaches listeners later
         * through ForceUpdateListener as onForceUpdateResult.
         */
        @Override
        public boolean forceUpdate() {
            if (state == State.UP && BoxService.this.forceReconfigure()) {
                notifyStatusChanged();
                return true;
            }
            return false;
        }

        /**
         * Runs in any state. A false result from authenticate is reported as onLoginResult(null),
         * and any thrown exception is logged and passed to onLoginResult, both posted to the
         * handler thread.
         */
        @Override
        public void connectWith(String[] userConfig) {
            try {
                if (!BoxManager.getInstance().authenticate(errorHandler, userConfig)) {
                    errorHandler.notifyError(null);
                }
            } catch (Exception e) {
                AppLogger.error(logTag, e.getMessage(), e);
                errorHandler.notifyError(e);
            }
        }

        /**
         * Like reconnect, but a non-empty url replaces the manager's URL before connecting again;
         * ignored unless UP.
         */
        @Override
        public void reconnectTo(String url) {
            if (state == State.UP) {
                BoxService.this.reconnect(url);
            }
        }

        /**
         * Clients see no error unless the service is UP, even when one is stored.
         */
        @Override
        public ComErrorMessage getError() {
            return (state == State.UP) ? comError : null;
        }

        /**
         * Clears the stored error only if the caller's copy is at least as recent. Example: the
         * caller read an error stamped 100, a new one stamped 150 arrived since, so 100 >= 150
         * fails and the newer error survives.
         */
        @Override
        public void clearError(ComErrorMessage compare) {
            if (compare != null && comError != null) {
                if (compare.getTime() >= comError.getTime()) {
                    comError = null;
                }
            }
        }

        @Override
        public boolean isHideNumberOnce() {
            return hideNumberOnce;
        }

        /**
         * The flag is consumed by the next placeCall and also reset by VoIP configuration; which
         * hint toast is shown depends on whether CLIR is currently active.
         */
        @Override
        public void setHideNumberOnce(boolean hideNumberOnce) {
            BoxService.this.hideNumberOnce = hideNumberOnce;
            if (BoxService.this.hideNumberOnce) {
                Toast.makeText(BoxService.this, PhoneNumberNormalizer.isClirActive(BoxService.this) ? R.string.hint_clir_off_once : R.string.hint_clir_on_once, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Does nothing before the first startup has created the notification helper.
         */
        @Override
        public void clearNotifications() {
            if (notificationHelper != null) {
                notificationHelper.clearAll();
            }
        }
    }

    private LocalBinder binder = new LocalBinder();
    /**
     * Current lifecycle stage; almost every entry point checks it before acting.
     */
    private State state = State.IDLE;
    /**
     * Created on the thread that constructs the service; every status update and listener
     * broadcast that must leave a worker thread is posted here.
     */
    private Handler handler = new Handler();
    private LinkedList<WeakReference<BoxServiceListener>> listeners = new LinkedList<>();
    private ConnectionErrorHandler errorHandler = new ConnectionErrorHandler();
    /**
     * Last connection error exposed through getError; replaced by setComError and cleared on
     * startup, reconnect, shutdown, successful connect and clearError.
     */
    private ComErrorMessage comError = null;
    /**
     * Timebase of the last type-2 notification that was cancelled; a later posting with that same
     * timebase is dropped in handleNotification.
     */
    private long lastNotificationTimebase = 0;
    private NotificationHelper notificationHelper = null;
    private ServiceHelper serviceHelper = null;
    /**
     * True while a client is bound; only a change to true triggers a registration refresh in
     * setBound.
     */
    private boolean bound = false;
    private NetworkMonitor networkMonitor = new NetworkMonitor(this);
    /**
     * True when preferences mark this as the first start, until the first connect result; a failed
     * first connect then opens box search instead of showing an error.
     */
    private boolean firstRun = false;
    /**
     * Starts true so the first successful connect checks the VoIP setup; set again whenever a
     * connect lands on a different host or box.
     */
    private boolean voipConfigCheckPending = true;
    /**
     * Set by a password error that gets one more attempt without a message; a second password
     * error in a row then shows the warning text. Cleared by success and by every other failure.
     */
    private boolean retryPending = false;
    private SipCallUi sipUi = null;
    private boolean hideNumberOnce = false;
    /**
     * Started for each connect attempt; on timeout it tries connectIfNeeded again, which is a
     * no-op if the manager is already connected.
     */
    private ConnectionWatchdog connectionWatchdog = new ConnectionWatchdog() {
        @Override
        void onTimeout() {
            connectIfNeeded();
        }
    };

    /**
     * Builds the same intent as startCommand and wraps it for later delivery under the given
     * request code.
     */
    public static PendingIntent getCommandPendingIntent(Context context, int requestCode, Command command, Bundle extras) {
        Intent intent = createCommandIntent(context, command, extras);
        return getPendingIntent(context, requestCode, intent);
    }

    public static void startCommand(Context context, Command command, Bundle extras) {
        startWithIntent(context, createCommandIntent(context, command, extras));
    }

    /**
     * Extras are copied first and COMMAND is written afterwards, so a COMMAND key inside extras is
     * overwritten by the given command.
     */
    private static Intent createCommandIntent(Context context, Command command, Bundle extras) {
        Intent i = new Intent(context, BoxService.class);
        if (extras != null) {
            i.putExtras(extras);
        }
        i.putExtra("de.zalriza.android.fritzapp.extra.COMMAND", command.ordinal());
        return i;
    }

    @Override
    public void onCreate() {
        AppLogger.debug(logTag, "onCreate()");
        super.onCreate();
        state = State.IDLE;
        // Runs on every creation, but trackAudioProperties throttles itself to one report per
        // interval.
        trackAudioProperties();
    }

    /**
     * Reports the low-latency flag, native sample rate and frames per buffer as analytics events.
     * The new timestamp is saved before reporting, so a crash during reporting still counts as a
     * report.
     */
    private void trackAudioProperties() {
        final long last = PreferenceManager.getDefaultSharedPreferences(this).getLong("tracked-audio-properties", 0);
        final long now = System.currentTimeMillis();

        // A stored time in the future (clock set back) also triggers a report. Example: nothing
        // stored reads as 0, so now minus 0 exceeds seven days and the first creation always
        // reports.
        if (now < last || (now - last) > AUDIO_TRACKING_INTERVAL) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("tracked-audio-properties", now).apply();
            AudioProperties properties = new AudioProperties(this);
            AnalyticsTracker.trackEvent(getString(R.string.ga_cat_audio), String.format(Locale.GERMANY, getString(R.string.ga_ev_audio_low_latency), Boolean.toString(properties.isLowLatency())));

            // Properties the device does not report come back empty and produce no event.
            final String sampleRate = properties.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
            if (!StringUtils.isEmpty(sampleRate)) {
                AnalyticsTracker.trackEvent(getString(R.string.ga_cat_audio), String.format(Locale.GERMANY, getString(R.string.ga_ev_audio_native_samplingrate), sampleRate));
            }

            final String framesPerBuffer = properties.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER");
            if (!StringUtils.isEmpty(framesPerBuffer)) {
                AnalyticsTracker.trackEvent(getString(R.string.ga_cat_audio), String.format(Locale.GERMANY, getString(R.string.ga_ev_audio_native_framesperbuffer), framesPerBuffer));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        super.onStartCommand(intent, flags, id);
        handleCommand(intent, id);
        // With START_STICKY the system may restart the killed service with a null intent;
        // handleCommand then falls back to STARTSTOP.
        return START_STICKY;
    }

    /**
     * Dispatches one command and afterwards uses the state to decide the service's fate: IDLE
     * tries to stop with this start id, DESTROYED stops again, and UP re-arms the SIP expiry
     * watchdog.
     */
    public void handleCommand(Intent intent, int id) {
        Command command = Command.STARTSTOP;
        try {
            // A null intent, a missing extra or an out-of-range ordinal
            // (ArrayIndexOutOfBoundsException) all leave the default STARTSTOP.
            command = Command.values()[intent.getIntExtra("de.zalriza.android.fritzapp.extra.COMMAND", Command.STARTSTOP.ordinal())];
        } catch (Exception ignored) {
        }
        // A postponed network check arriving while IDLE means the service is not running yet, so
        // it is treated as a start request.
        if (command == Command.CHECK_POSTPONED_NETWORK_CHANGED && state == State.IDLE) {
            command = Command.STARTSTOP;
        }
        switch (command) {
            case STARTSTOP:
                // Starts from IDLE only when SIP is enabled and permissions are granted; during
                // SHUTDOWN it just flips the state so the shutdown thread restarts instead. When
                // the conditions fail, only an UP service is shut down; STARTUP and DESTROY are
                // left alone.
                if (SipUiHelper.isEnabled() && PermissionChecker.hasPermissions(this, logTag)) {
                    if (State.IDLE == state) {
                        startUp2();
                    } else if (State.SHUTDOWN == state) {
                        state = State.STARTUP;
                    }
                } else {
                    if (State.UP == state) {
                        shutdown2(id);
                    }
                }
                break;
            case SETSIP:
                // Accepted during SHUTDOWN as well, so SIP state reports arriving while the client
                // stops still reach BoxManager.
                if (state == State.UP || state == State.SHUTDOWN) {
                    int sipState = intent.getIntExtra("de.zalriza.android.fritzapp.extra.SIPSTATE", 0);
                    String sipInfo = intent.getStringExtra("de.zalriza.android.fritzapp.extra.SIPERROR");
                    BoxManager bman = BoxManager.getInstance();
                    // A report of state 1 while the manager still holds 0 is ignored; every other
                    // combination is applied.
                    if (sipState != 1 || bman.getSipState() != 0) {
                        int previousState = bman.getSipState();
                        boolean reconfiguring = false;
                        // Listeners are notified and a follow-up is chosen only when setSipState
                        // returns true; state 3 triggers the analytics report, any other state may
                        // start a forced reconfiguration.
                        if (bman.setSipState(sipState, sipInfo)) {
                            notifyStatusChanged();
                            if (sipState == 3) {
                                reportSipRegistration();
                            } else {
                                reconfiguring = shouldReconnectAfterError(previousState, sipState, sipInfo);
                            }
                        }
                        // registration lost: check whether the box is still reachable
                        if (state == State.UP && !reconfiguring && sipState == 1 && previousState == 3) {
                            pingConnection();
                        }
                    }
                }
                break;
            case RECONNECT:
                if (state == State.UP) {
                    reconnect((String) null);
                }
                break;
            case CHECK_POSTPONED_NETWORK_CHANGED:
                if (state == State.UP) {
                    refreshSip(false, false);
                }
                break;
            case SIP_KEEPALIVE:
                if (state == State.UP) {
                    // Sent on a new thread so command handling on the main thread returns at once.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            if (BoxManager.getInstance().isSipActive()) {
                                SipCallUi.getInstance().sendKeepAlive();
                            }
                        }
                    };
                    new Thread(run).start();
                }
                break;
            case SIP_EXPIRED:
                if (state == State.UP) {
                    // expired=true forces a registration refresh regardless of the remaining time
                    // and leaves the expiry alarm untouched.
                    refreshSip(false, true);
                }
                break;
            case CALL: {
                // Handled in any state; when the service is not UP, placeCall ends in the mobile
                // fallback.
                final String number = intent.getStringExtra("de.zalriza.android.fritzapp.extra.NUMBER");
                if (!StringUtils.isEmpty(number)) {
                    SipUiHelper.setOpenFritzApp(intent.getBooleanExtra("de.zalriza.android.fritzapp.extra.FRITZ_APP", false));
                    placeCall(number);
                }
                break;
            }
            case NOTIFY: {
                if (state == State.UP) {
                    try {
                        // Any exception from a malformed notification intent is logged at debug
                        // level so the stop/watchdog handling after the switch still runs.
                        handleNotification(intent);
                    } catch (Exception ex) {
                        AppLogger.debug(logTag, "", ex);
                    }
                }
                break;
            }
            case APP_MESSAGE:
                if (state == State.UP) {
                    final String udn = intent.getStringExtra("de.zalriza.android.fritzapp.extra.UDN");
                    final AppMessage msg = intent.getParcelableExtra("de.zalriza.android.fritzapp.extra.APPMESSAGE");
                    handleAppMessage(udn, msg);
                }
                break;
        }
        // stopSelfResult succeeds only when id is the newest start id; if a newer start is pending
        // the service stays IDLE and keeps running for that command.
        if (state == State.IDLE && stopSelfResult(id)) {
            state = State.DESTROYED;
        } else if (state == State.DESTROYED) {
            stopSelfResult(id);
        } else if (state == State.UP) {
            SipExpiredAlarm.watchdog(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        synchronized (this) {
            // Set under the service lock, the same monitor used for the listener list.
            setBound(true);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        synchronized (this) {
            setBound(false);
            // Clients must add their listeners again after binding; returning true asks the system
            // to call onRebind for later binds.
            listeners.clear();
            return true;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        synchronized (this) {
            setBound(true);
        }
        super.onRebind(intent);
    }

    synchronized boolean isBound() {
        return bound;
    }

    /**
     * Acts only on a real change, so repeated binds do not start extra refresh threads; unbinding
     * triggers nothing.
     */
    private synchronized void setBound(boolean bound) {
        if (bound != this.bound) {
            this.bound = bound;
            if (bound) {
                refreshSip(false, false);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // On API 16 and above, removing the app's task opens TaskRemovedIssueActivity; a missing
        // activity is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Intent i = new Intent(this, TaskRemovedIssueActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(logTag, "onDestroy()");
        // getInstanceIfExists avoids creating a manager during destruction just to disconnect it.
        BoxManager box = BoxManager.getInstanceIfExists();
        if (box != null) {
            box.disconnect();
        }
        // Notification id 2 is cancelled here as in every other teardown path.
        showNotification(2, null);
        if (serviceHelper != null) {
            serviceHelper.release();
        }
        if (notificationHelper != null) {
            notificationHelper.release();
        }
        if (sipUi != null) {
            sipUi.release(this);
            sipUi = null;
        }
    }

    /**
     * State is STARTUP during setup and switches to UP just before connecting, so observer events
     * are forwarded only once setup is done. Helpers are created once and reused across restarts;
     * onDestroy releases them.
     */
    private void startUp2() {
        AppLogger.debug(logTag, "startUp()");
        state = State.STARTUP;
        // The stored flag is cleared immediately, so only the very first start of the app counts
        // as first run.
        firstRun = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstrun", true);
        if (firstRun) {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
            prefs.putBoolean("firstrun", false);
            prefs.apply();
        }
        SettingsActivity.setFirstRun(firstRun);
        // Any earlier connection is dropped and the error cleared so the following connect starts
        // from a clean status.
        BoxManager.getInstance().disconnect();
        showNotification(2, null);
        comError = null;
        notifyStatusChanged();
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
        }
        if (serviceHelper == null) {
            serviceHelper = new ServiceHelper(this);
        }
        if (sipUi == null) {
            sipUi = SipCallUi.create(this);
        }
        // Network events are forwarded to NetworkMonitor one second later and only while UP;
        // ObserverNotifier holds the monitor weakly so a delayed post does not keep it alive.
        ConnectionObserver.getInstance().setListener(new ConnectionObserver.Listener() {
            @Override
            public void onEvent(final ConnectionObserver.Event event) {
                if (state == State.UP) {
                    handler.postDelayed(new ObserverNotifier(networkMonitor, event), 1000);
                }
            }
        });
        state = State.UP;
        connectIfNeeded();
    }

    /**
     * State and observer change on the calling thread; the worker does nothing unless the state is
     * still SHUTDOWN when it starts. It stops the watchdog and SIP client, waits two seconds, then
     * posts either a restart (if a start request set STARTUP meanwhile) or the final teardown to
     * the main thread.
     */
    private void shutdown2(final int id) {
        AppLogger.debug(logTag, "shutdown()");
        state = State.SHUTDOWN;
        ConnectionObserver.getInstance().stop();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (state == State.SHUTDOWN) {
                    connectionWatchdog.stop();
                    comError = null;
                    stopSipClient();
                    try {
                        // The pause is the window in which a new STARTSTOP can cancel the shutdown
                        // by setting STARTUP.
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    Runnable runOnUI;
                    if (state == State.STARTUP) {
                        AppLogger.debug(logTag, "cancel shutdown");
                        runOnUI = new Runnable() {
                            @Override
                            public void run() {
                                startUp2();
                            }
                        };
                    } else {
                        // Setting DESTROY here makes later STARTSTOP commands neither start nor
                        // cancel until the teardown finishes.
                        state = State.DESTROY;
                        runOnUI = new Runnable() {
                            @Override
                            public void run() {
                                SipCallUi.destroy();
                                BoxManager.getInstance().disconnect();
                                showNotification(2, null);
                                notifyStatusChanged();
                                state = State.DESTROYED;
                                // Stops only if id is still the newest start id; otherwise the
                                // state is DESTROYED and the next command's tail calls
                                // stopSelfResult again.
                                stopSelfResult(id);
                            }
                        };
                    }
                    handler.post(runOnUI);
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Tears down in a fixed order: cancel notification, stop watchdog, clear error, stop SIP
     * client, disconnect. A null or empty url keeps the current URL. It then reloads the
     * configuration status, notifies listeners and connects again.
     */
    void reconnect(String url) {
        AppLogger.debug(logTag, new StringBuilder().append("onReconnect(").append((url == null) ? "" : url).append(")").toString());
        showNotification(2, null);
        connectionWatchdog.stop();
        comError = null;
        stopSipClient();
        BoxManager.getInstance().disconnect();
        if (!StringUtils.isEmpty(url)) {
            BoxManager.getInstance().setUrl(url);
        }
        refreshConnectionStatus();
        notifyStatusChanged();
        connectIfNeeded();
    }

    /**
     * A successful ping does nothing; a failed one posts a full reconnect to the main thread.
     */
    void pingConnection() {
        Runnable ping = new Runnable() {
            @Override
            public void run() {
                AppLogger.debug(logTag, "onPing()");
                if (!BoxManager.getInstance().ping()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.debug(logTag, "onPing: current connection lost");
                            reconnect((String) null);
                        }
                    });
                }
            }
        };
        new Thread(ping).start();
    }

    private void placeCall(final String number) {
        // A locked or dark screen drops the call entirely, before the dialpad number is set.
        if (DeviceState.isScreenOffOrLocked(this)) {
            AppLogger.warn(logTag, "No calls with screen off or locked device.");
            return;
        }

        // Stored first so the number is present on the dialpad even when the call goes to the
        // mobile fallback.
        Dialpad.setNumber(this, number);

        boolean useMobile = RouteExceptionStore.useMobile(this, number);
        // Numbers marked for mobile routing still go over SIP when they are internal numbers.
        useMobile = useMobile && !PhoneNumberNormalizer.isInternal(number);
        if (useMobile) {
            MobileFallbackActivity.start(this, number, false);
            return;
        }

        if (state == State.UP) {
            int sipState = BoxManager.getInstance().getSipState();

            // SIP is used only while UP and with SIP state 3; any other state, or a false result
            // from call, ends in the fallback below with its second argument true.
            if (sipState == 3) {
                String normalizedNumber = PhoneNumberNormalizer.stripFormatting(number);
                normalizedNumber = PhoneNumberNormalizer.normalize(normalizedNumber);
                normalizedNumber = PhoneNumberNormalizer.applyClir(this, hideNumberOnce, normalizedNumber);
                boolean hideNumber = PhoneNumberNormalizer.isNumberHidden(this, hideNumberOnce);
                // Reset before calling, so the one-time setting is consumed even when the SIP call
                // fails.
                hideNumberOnce = false;
                if (SipCallUi.getInstance().call(normalizedNumber, hideNumber)) {
                    return;
                }
            }
        }
        MobileFallbackActivity.start(this, number, true);
    }

    /**
     * Type 0 is ignored. For type 2, a posting without a notification cancels it and records its
     * timebase; a later posting with that same positive timebase is dropped. Example: cancel with
     * timebase 500, then a show with 500 returns early, while a show with 0 is always displayed.
     */
    private void handleNotification(Intent intent) {
        int id = intent.getIntExtra("de.zalriza.android.fritzapp.extra.NOTIFICATION_TYPE", 0);
        if (id != 0) {
            final Notification notification = (Notification) intent.getParcelableExtra("de.zalriza.android.fritzapp.extra.NOTIFICATION");
            if (2 == id) {
                long timebase = intent.getLongExtra("de.zalriza.android.fritzapp.extra.TIMEBASE", 0);
                if (notification == null) {
                    lastNotificationTimebase = timebase;
                } else if (timebase > 0) {
                    if (lastNotificationTimebase == timebase) {
                        return;
                    }
                }
                // Listeners learn about new app messages even for the cancel posting, as long as
                // notifications are enabled in settings.
                if (NotificationSettings.isEnabled(this)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            forEachListener(new ListenerAction() {
                                @Override
                                public void accept(BoxServiceListener listener) {
                                    listener.onAppMessage();
                                }
                            });
                        }
                    });
                }
            }
            showNotification(id, notification);
        }
    }

    /**
     * A null notification cancels the given id; a missing NotificationManager is ignored.
     */
    public void showNotification(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            if (notification == null) {
                manager.cancel(id);
            } else {
                manager.notify(id, notification);
            }
        }
    }

    private void handleAppMessage(String udn, AppMessage msg) {
        // Messages without a box UDN or payload are dropped before the helper is told.
        if (StringUtils.isEmpty(udn) || msg == null) {
            return;
        }
        if (serviceHelper != null) {
            serviceHelper.onAppMessage();
        }
        int topic = msg.getTopic();
        String message = msg.getMessage();
        if (topic == 47) {
            // keep the "d" part of topic 47 messages out of the log
            int start = message.indexOf("\"d\"");
            // Everything from the first "d" key to the end is replaced; a message where the key is
            // absent or at index 0 is logged unchanged.
            if (start > 0) {
                message = message.substring(0, start) + "\"d\":{SECRET}}";
            }
        }
        AppLogger.debug(logTag, "Received app message " + topic + ": " + message);
        // auth=true is passed through to NetworkMonitor.refresh on a worker thread.
        refreshSip(true, false);
    }

    /**
     * Posted so it can be called from worker threads; the service helper is updated every time,
     * but listeners get onStatusChanged only when notificationHelper.update() returns true.
     */
    private void notifyStatusChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (serviceHelper != null) {
                    serviceHelper.update();
                }
                if (notificationHelper != null) {
                    if (notificationHelper.update()) {
                        forEachListener(new ListenerAction() {
                            @Override
                            public void accept(BoxServiceListener listener) {
                                listener.onStatusChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts ConfigLoader from the main thread; a successful load posts one more status
     * notification, and a failure is ignored.
     */
    private void refreshConnectionStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConfigLoader.Callback<String> listener = new ConfigLoader.Callback<String>() {
                    @Override
                    public void onSuccess(String strA, String strB) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyStatusChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception ex) {
                    }
                };
                ConfigLoader.load(BoxService.this, listener);
            }
        });
    }

    /**
     * Starts a NORMAL configuration. When the codec returns AUTO_CONFIGURATION_FAILED right away,
     * this does what ConfigResultListener does for a result: reset and start the SIP client if
     * forced or not yet started, otherwise only register. For any other immediate result this
     * method does nothing further.
     */
    private void configureSip(boolean forceSetup) {
        ConfigResultListener listener = new ConfigResultListener(forceSetup);
        VoipClientCodec.ConfigResult rc = VoipClientCodec.configure(VoipClientCodec.ConfigMode.NORMAL, listener);
        if (rc == VoipClientCodec.ConfigResult.AUTO_CONFIGURATION_FAILED) {
            if (forceSetup || !SipCallUi.getInstance().isStarted()) {
                SipCallUi.getInstance().resetConfig();
                startSipClient();
            } else {
                SipCallUi.getInstance().register();
            }
            hideNumberOnce = false;
            refreshConnectionStatus();
        }
    }

    /**
     * Cancels the expiry alarm before shutting the client down; on any exception it waits 100 ms
     * and tries both steps once more, ignoring a second failure.
     */
    private void stopSipClient() {
        try {
            SipExpiredAlarm.cancelAlarm();
            SipCallUi.getInstance().shutdown();
        } catch (Exception ex) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            try {
                SipExpiredAlarm.cancelAlarm();
                SipCallUi.getInstance().shutdown();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * On the main looper the client is started on a new thread one priority step above the main
     * thread, capped at MAX_PRIORITY (a main thread at priority 5 gives 6). On any other thread,
     * such as a codec callback, init and start run inline.
     */
    private void startSipClient() {
        Runnable starter = new Runnable() {
            @Override
            public void run() {
                SipCallUi.getInstance().init();
                SipCallUi.getInstance().start();
            }
        };
        Looper mine = Looper.myLooper();
        if (mine != null && mine.equals(Looper.getMainLooper())) {
            Thread thread = new Thread(starter);
            int prio = mine.getThread().getPriority();
            if (Thread.MAX_PRIORITY > prio) {
                thread.setPriority(prio + 1);
            }
            thread.start();
        } else {
            starter.run();
        }
    }

    /**
     * Reports whether the box was configured automatically and whether its SIP value equals the
     * default (1 when equal, 0 otherwise), then marks the registration as tracked. Any failure,
     * including a missing box, is only logged.
     */
    private void reportSipRegistration() {
        try {
            ActiveBox box = BoxManager.getInstance().getActiveBox();
            BoxDeviceData data = ActiveBox.getDeviceData(box, BoxDeviceData.ConfigType.SIP);
            if (data != null) {
                String action = box.isAutoConfigured() ? getString(R.string.ga_ev_sip_reg_auto) : getString(R.string.ga_ev_sip_reg_manual);
                int isDefault = !data.getValue().equals(data.getDefaultValue()) ? 0 : 1;
                AnalyticsTracker.trackEvent(getString(R.string.ga_cat_sip), String.format(Locale.GERMAN, getString(R.string.ga_ev_sip_reg), action, isDefault));
                box.markRegistrationTracked();
            }
        } catch (Exception ex) {
            AppLogger.debug(logTag, "", ex);
        }
    }

    // Forces a VoIP reconfiguration when registering an automatically configured box failed.
    private boolean shouldReconnectAfterError(int previousState, int sipState, String sipInfo) {
        // Applies only to a change from state 2 to state 1 on an automatically configured box not
        // yet reconfigured, with sipInfo classified as a configuration error; the result is
        // forceReconfigure's.
        if (sipState == 1 && previousState == 2) {
            ActiveBox box = BoxManager.getInstance().getActiveBox();
            if (box != null && box.isAutoConfigured()) {
                if (!box.isReconfigured() && SipNumberValidator.isConfigError(sipInfo)) {
                    return forceReconfigure();
                }
            }
        }
        return false;
    }

    /**
     * Resets and saves the VoIP configuration, cancels the expiry alarm, restarts the SIP client
     * and requests a FORCE_UPDATE. Returns true only when the codec reports
     * AUTO_CONFIGURATION_STARTED; no active box or any exception yields false.
     */
    private boolean forceReconfigure() {
        boolean done = false;
        try {
            BoxManager bman = BoxManager.getInstance();
            ActiveBox active = bman.getActiveBox();
            if (active != null) {
                active.resetVoipConfig();
                bman.saveActiveBox();
                SipExpiredAlarm.cancelAlarm();
                startSipClient();
                ForceUpdateListener listener = new ForceUpdateListener();
                VoipClientCodec.ConfigResult rc = VoipClientCodec.configure(VoipClientCodec.ConfigMode.FORCE_UPDATE, listener);
                done = (rc == VoipClientCodec.ConfigResult.AUTO_CONFIGURATION_STARTED);
            }
        } catch (Exception ex) {
            AppLogger.debug(logTag, "", ex);
        }
        return done;
    }

    /**
     * Posted to the handler and run under the service lock. When already connected nothing
     * happens, not even a watchdog start; otherwise the listener captures the active box's current
     * host and UDN so onSuccess can detect a box change.
     */
    private void connectIfNeeded() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (BoxService.this) {
                    BoxManager bman = BoxManager.getInstance();
                    if (!bman.isConnected()) {
                        connectionWatchdog.start();
                        bman.connect(new ConnectListener(bman.getActiveBox()));
                        notifyStatusChanged();
                    }
                }
            }
        };
        handler.post(run);
    }

    /**
     * With no active box both fields stay empty, so a success on any non-empty host counts as a
     * change of box.
     */
    private class ConnectListener implements BoxManager.ConnectCallback {
        private String url = "";
        private String boxId = "";

        private ConnectListener(ActiveBox box) {
            if (box != null) {
                url = box.getUrl().getHost();
                boxId = box.getUdn();
            }
            AppLogger.debug(logTag, String.format("ConnectListener: url=\"%s\"", url));
        }

        /**
         * errorHandler.onError reports onLoginResult(null) to listeners. A different host or UDN
         * forces a full VoIP setup and another VoIP check; the same box gets a normal
         * configuration. A host that HostResolver does not treat as local sets an error; resolver
         * exceptions are ignored.
         */
        @Override
        public void onSuccess(BoxManager box) {
            AppLogger.debug(logTag, "ConnectListener.onSuccess()");
            errorHandler.onError();
            firstRun = false;
            retryPending = false;
            setComError(null);
            connectionWatchdog.stop();
            notifyStatusChanged();
            String host = box.getHost();
            if (!url.equals(host) || !UdnUtils.isSameUdn(boxId, box.getUdn())) {
                voipConfigCheckPending = true;
                configureSip(true);
            } else {
                configureSip(false);
            }
            checkVoipConfig();
            try {
                if (!StringUtils.isEmpty(host)) {
                    if (!HostResolver.isLocal(host)) {
                        setComError(new ComErrorMessage(getString(R.string.telbevia_no_local_site)));
                    }
                }
            } catch (Exception ignored) {
            }
            notifyStatusChanged();
        }

        /**
         * Branches are tested in order and the first match wins, so a password error on a first
         * run shows the password error rather than box search. withUserInput is read before
         * firstRun is cleared. Only SSL errors and a plain TELBEVIA_MISSING count as connection
         * problems.
         */
        @Override
        public void onFail(BoxManager box, ErrorCode error) {
            AppLogger.debug(logTag, "ConnectListener.onFail() - " + error);
            errorHandler.onError();
            boolean withUserInput = firstRun;
            firstRun = false;
            setComError(null);
            boolean connectionProblem = false;
            if (error == ErrorCode.TELBEVIA_PASSWORD) {
                retryPending = handlePasswordError(box, error);
            } else if (error == ErrorCode.TELBEVIA_APPUSER_PASSWORD) {
                retryPending = false;
                handleAppUserPasswordError(box, error);
            } else if (error == ErrorCode.TELBEVIA_MISSING && box.getSearch().isFinished() && !box.getSearch().isFound()) {
                retryPending = false;
                openBoxSettings();
            } else if (error == ErrorCode.SSL_ERROR) {
                retryPending = false;
                connectionProblem = true;
                setComError(new ComErrorMessage(BoxService.this, error));
            } else if (error == ErrorCode.CERTIFICATE_ERROR) {
                retryPending = false;
                handleCertificateError(error, box.getActiveBox());
            } else if (withUserInput) {
                retryPending = false;
                ActivityLauncher.launch(BoxService.this, BoxSearch.SearchMode.FINDBOX);
            } else if (error.isUserError()) {
                retryPending = false;
                setComError(new ComErrorMessage(BoxService.this, error));
            } else {
                retryPending = false;
                if (error == ErrorCode.TELBEVIA_MISSING) {
                    connectionProblem = true;
                }
            }
            notifyStatusChanged();
            // The watchdog keeps running only for a connection problem when SIP is disabled or the
            // watchdog is still running; every other outcome stops it.
            if (!connectionProblem || (SipUiHelper.isEnabled() && !connectionWatchdog.isRunning())) {
                connectionWatchdog.stop();
            }
        }

        /**
         * A SOAP exception gives the access-denied text and no retry; an earlier pending retry
         * gives the warning text and no retry; otherwise retry is true with no text. Example:
         * first plain failure returns true, the next one shows the warning. Without an active box
         * no error is set and false is returned.
         */
        private boolean handlePasswordError(BoxManager box, ErrorCode error) {
            boolean retry = false;
            ActiveBox active = box.getActiveBox();
            if (active != null) {
                String msg = null;
                Exception ex = error.getException();
                if (ex != null && SoapException.class.isAssignableFrom(ex.getClass())) {
                    msg = getString(R.string.password_box_accessdenied);
                    retry = false;
                } else if (BoxService.this.retryPending) {
                    msg = getString(R.string.password_box_warning);
                    retry = false;
                } else {
                    retry = true;
                }
                setComError(new ComErrorMessage(BoxService.this, error, active.getUdn(), msg, box.getUserName()));
            }
            return retry;
        }

        private void handleAppUserPasswordError(BoxManager box, ErrorCode error) {
            ActiveBox active = box.getActiveBox();
            if (active != null) {
                setComError(new ComErrorMessage(BoxService.this, error, active.getUdn(), null, box.getUserName()));
            }
        }

        private void openBoxSettings() {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
            Intent i = new Intent(BoxService.this, SettingsTelbeViaActivity.class).putExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", true).putExtra("de.zalriza.android.fritzapp.extra.SEARCH", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        /**
         * The SHA-1 fingerprint is only logged; fingerprint failures are ignored. The certificate
         * travels in the error so a client can ask for consent; without one a generic error is
         * set, and without an active box nothing is set.
         */
        private void handleCertificateError(ErrorCode error, ActiveBox active) {
            if (active != null) {
                X509Certificate cert = SslCertificateException.getCertificate(error.getException());
                if (cert != null) {
                    try {
                        CertificateFingerprint fp = new CertificateFingerprint(cert, CertificateFingerprint.Algorithm.SHA1);
                        AppLogger.debug(logTag, "Certificate has been changed, ask user for consent. SHA-1: \"" + fp.getFingerprint() + "\"");
                    } catch (Exception ignored) {
                    }
                    setComError(new ComErrorMessage(BoxService.this, error, active.getUdn(), cert));
                } else {
                    setComError(new ComErrorMessage(BoxService.this, error));
                }
            }
        }
    }

    /**
     * A second-factor request opens its activity and tells listeners nothing. Any other result
     * starts the SIP client on SUCCESS and reports success, with the reason only on failure,
     * calling listeners on the thread that delivers the result.
     */
    private class ForceUpdateListener implements VoipClientCodec.Callback {

        @Override
        public void onResult(VoipClientCodec.ConfigMode mode, VoipClientCodec.ResultCode rc, final String reason) {
            boolean startVoIP = false;
            if (rc == VoipClientCodec.ResultCode.SECOND_FACTOR_AUTH_REQUIRED) {
                SecondFactorVoIPClientActivity.start(BoxService.this, true, false);
            } else {
                startVoIP = (rc == VoipClientCodec.ResultCode.SUCCESS);
                if (startVoIP) {
                    startSipClient();
                }
                final boolean success = startVoIP;
                forEachListener(new ListenerAction() {
                    @Override
                    public void accept(BoxServiceListener listener) {
                        listener.onForceUpdateResult(success, success ? null : reason);
                    }
                });
            }
        }

        @Override
        public void onStarted(VoipClientCodec.ConfigMode mode) {
        }
    }

    /**
     * forceSetup decides whether the client is reset and restarted or only re-registered; MANUAL
     * opens the VoIP settings page, and ERROR with a non-empty reason sets an error with the alert
     * icon.
     */
    private class ConfigResultListener implements VoipClientCodec.Callback {

        private final boolean forceSetup;

        private ConfigResultListener(boolean forceSetup) {
            this.forceSetup = forceSetup;
        }

        @Override
        public void onResult(VoipClientCodec.ConfigMode mode, VoipClientCodec.ResultCode rc, String reason) {
            if (rc == VoipClientCodec.ResultCode.SECOND_FACTOR_AUTH_REQUIRED) {
                SecondFactorVoIPClientActivity.start(BoxService.this, false, forceSetup);
            } else {
                boolean startVoIP = forceSetup || !SipCallUi.getInstance().isStarted();
                if (startVoIP) {
                    SipCallUi.getInstance().resetConfig();
                    startSipClient();
                } else {
                    SipCallUi.getInstance().register();
                }
                hideNumberOnce = false;
                if (VoipClientCodec.ResultCode.MANUAL == rc) {
                    Intent i = new Intent(BoxService.this, SettingsVoIPConfigActivity.class).putExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else if (VoipClientCodec.ResultCode.ERROR == rc) {
                    if (!StringUtils.isEmpty(reason)) {
                        setComError(new ComErrorMessage(reason, android.R.drawable.ic_dialog_alert));
                    }
                }
            }
        }

        @Override
        public void onStarted(VoipClientCodec.ConfigMode mode) {
            // Only NORMAL runs refresh the connection status when they start.
            if (mode == VoipClientCodec.ConfigMode.NORMAL) {
                refreshConnectionStatus();
            }
        }
    }

    /**
     * Handed to BoxManager.authenticate; both entry points deliver onLoginResult on the handler
     * thread, onError with a null exception.
     */
    private class ConnectionErrorHandler implements BoxManager.ErrorListener {
        @Override
        public void onError() {
            notifyError(null);
        }

        void notifyError(final Exception ex) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    forEachListener(new ListenerAction() {
                        @Override
                        public void accept(BoxServiceListener listener) {
                            listener.onLoginResult(ex);
                        }
                    });
                }
            });
        }
    }

    private void checkVoipConfig() {
        // The flag is cleared before the checks, so a missing capabilities object skips the check
        // until a box change sets it again. The page opens only when no VoIP config exists and the
        // box lacks VOIP_CONF_ID.
        if (voipConfigCheckPending) {
            voipConfigCheckPending = false;
            if (SipUiHelper.getVoipConfig() == null) {
                // Device has no voip config, launch setup page.
                Tr064Capabilities capabilities = BoxManager.getInstance().getCapabilities();
                if (capabilities != null) {
                    if (!capabilities.has(Tr064Capabilities.Capability.VOIP_CONF_ID)) {
                        Intent i = new Intent(this, SettingsVoIPConfigActivity.class).putExtra("de.zalriza.android.fritzapp.extra.AUTOFINISH", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * null clears silently; a non-null error is broadcast immediately on the caller's thread.
     */
    private void setComError(final ComErrorMessage error) {
        comError = error;
        if (error != null) {
            forEachListener(new ListenerAction() {
                @Override
                public void accept(BoxServiceListener listener) {
                    listener.onComError(error);
                }
            });
        }
    }

    private interface ListenerAction {
        void accept(BoxServiceListener listener);
    }

    /**
     * Callbacks run on a copy taken under the lock, so they run without the lock and may add or
     * remove listeners. A collected listener is skipped and an exception from one listener is
     * logged without stopping the others.
     */
    private void forEachListener(ListenerAction action) {
        LinkedList<WeakReference<BoxServiceListener>> copy;
        synchronized (this) {
            copy = new LinkedList<>(listeners);
        }
        for (WeakReference<BoxServiceListener> ref : copy) {
            try {
                BoxServiceListener listener = ref.get();
                if (listener != null) {
                    action.accept(listener);
                }
            } catch (Exception ex) {
                AppLogger.error(logTag, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Runs on a new thread: refreshes the network monitor, then, while registered, refreshes the
     * registration if expired or if DELAY seconds or fewer remain on the expiry alarm. In the
     * non-expired case the alarm is cancelled first.
     */
    private void refreshSip(final boolean auth, final boolean expired) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                networkMonitor.refresh(auth);

                boolean isRegistered = BoxManager.getInstance().isSipActive();
                if (isRegistered && (expired || SipExpiredAlarm.getRemainingSeconds() <= PostponedNetworkChangedAlarm.DELAY)) {
                    if (!expired) {
                        SipExpiredAlarm.cancelAlarm();
                    }
                    SipCallUi.getInstance().refreshRegistration();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Static with a weak reference, so a delayed post holds neither the service nor the monitor; a
     * collected monitor drops the event.
     */
    private static class ObserverNotifier implements Runnable {

        private WeakReference<NetworkMonitor> monitorRef;
        private ConnectionObserver.Event sipState;

        private ObserverNotifier(NetworkMonitor monitor, ConnectionObserver.Event event) {
            monitorRef = new WeakReference<>(monitor);
            sipState = event;
        }

        @Override
        public void run() {
            NetworkMonitor monitor = monitorRef.get();
            if (monitor != null) {
                monitor.handleEvent(sipState);
            }
        }
    }
}
