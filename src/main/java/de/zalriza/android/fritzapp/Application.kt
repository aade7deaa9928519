/*
 * Sets up process-wide services once, when the application starts. onCreate runs them in a fixed
 * order: static app info, file logging, device helpers, database context, analytics, box
 * connection, cloud messaging, the photo cache, the crash handler and startup initialisers. A
 * connection-state observer registered there stays active for the whole process. On each connected
 * state it sends the box model and version to analytics, then refreshes or schedules
 * cloud-messaging setup for that box.
 */
package de.zalriza.android.fritzapp

import analytics.AnalyticsManager
import android.content.Context
import appinfo.AppInfo
import app.boxutil.toDisplayString
import app.core.AnalyticsProvider
import app.core.LoggerProvider
import app.core.StandbyBucketLogger
import de.zalriza.android.cloudmessage.CloudMessageManager
import de.zalriza.android.core.boxconnection.AppInfoHolder
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fritzapp.utils.DeviceIdleModeChangeReceiver
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.CrashHandler
import de.zalriza.android.fundamentals.utils.DeviceUtils
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import app.logviewer.AndroidLog
import app.contacts.PreferenceStore
import app.ui.util.AnalyticsSetup
import startup.AppStartupInitializer
import app.analytics2.AnalyticsTracker
import app.analytics2.FirebaseAnalyticsTracker

class Application : android.app.Application() {

    /**
     * Each value is set both as a default analytics parameter and as a custom key on the same
     * tracker, and each call is logged.
     */
    private fun applyBoxParams(boxInfo: JasonBoxInfo) {

        fun setDefaultParameter(tracker: AnalyticsTracker, key: String, value: String) {
            FileLogger.D(TAG, "Default parameter: $key='$value'")
            tracker.putParameter(key, value)
            tracker.setCustomKey(key, value)
        }

        val tracker = AnalyticsManager.getService()
        setDefaultParameter(tracker, "fritz_os_version", boxInfo.toBoxVersion().toDisplayString())
        setDefaultParameter(tracker, "fritz_box_model", boxInfo.name)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before everything else, so the static app info values are already set when the
        // later initialisers run.
        configureAppInfo()

        FileLogger.instantiate(this, de.zalriza.android.fritzapp.AppInfo.init(this, BoxInfoMetaDataProvider()))
        AndroidLog.setUseAndroidLog(false)

        DeviceUtils.initialize(applicationContext)

        DeviceIdleModeChangeReceiver.register(this)

        isFirstRun = PreferenceStore(this).updateBoolean("firstrun", true, false)
        RealmDatabase.setApplicationContext(this)

        // The tracker sends its own log lines to FileLogger through logMessage, and its stored
        // opt-out state is passed to the manager.
        val firebaseAnalyticsTracker: AnalyticsTracker = FirebaseAnalyticsTracker(this) { tag, message -> logMessage(tag, message) }
        AnalyticsManager.initialize(firebaseAnalyticsTracker, firebaseAnalyticsTracker.isTrackingOptedOut(), false)

        AnalyticsSetup.initLogging(LoggerProvider.getLogger(), AnalyticsProvider.getTracker())

        BoxConnectionManager.initialize(applicationContext)
        // observeForever has no lifecycle owner, so the observer stays registered for the life of
        // the process; the connection manager is initialised on the line before.
        BoxConnectionManager.boxConnectionState
            .observeForever { onConnectionStateChanged(this, it) }

        AppInfoHolder.initialize(applicationContext)
        // Cloud-message registration is skipped on devices without Google Play services.
        if (DeviceUtils.hasGooglePlayServices()) {
            CloudMessageManager.registerFcm(applicationContext)
        }

        // Must come before any ContactPhotoCache fetch, clear or lookup, since those throw until
        // it is initialised.
        ContactPhotoCache.initialise(applicationContext)

        // Installed near the end of onCreate, so uncaught exceptions before this point go to
        // whatever default handler was set earlier.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        AppStartupInitializer.initialize(applicationContext)
    }

    override fun onTrimMemory(level: Int) {
        StandbyBucketLogger.logTrimMemory(TAG, level)
        super.onTrimMemory(level)
    }

    private fun configureAppInfo() {
        AppInfo.setDebug(false)
        AppInfo.setPackageName("de.zalriza.android.fritzapp")
        AppInfo.setBuildType("release")
        AppInfo.setAppCode(22154)
        AppInfo.setVersion("2.13.3")
        AppInfo.setAppName(getString(R.string.app_name))
    }

    companion object {

        private var isFirstRun = true
        /**
         * Falls back to an empty tag when the class has no qualified name.
         */
        private val TAG = Application::class.qualifiedName ?: ""

        private fun logMessage(tag: String, message: String) = FileLogger.D(tag, message)

        private fun onConnectionStateChanged(
            applicationInstance: Application,
            state: BoxConnectionState2
        ) {
            // States that are not connected are ignored. The cast assumes every connected state
            // implements IBoxConnectionStateConnected, and it sits outside the try.
            if (state.isConnected) {
                val connectedState = state as IBoxConnectionStateConnected
                applicationInstance.applyBoxParams(connectedState.boxInfo)
                try {
                    val context: Context = applicationInstance.applicationContext
                    // A box already registered for cloud messaging gets a refresh; otherwise setup
                    // is scheduled for its id. Any exception is logged under "FCM" and swallowed,
                    // so the observer keeps receiving states.
                    if (CloudMessageManager.isUdnRegistered(context, connectedState.boxId)) {
                        CloudMessageManager.refresh(applicationInstance.applicationContext)
                    } else {
                        CloudMessageManager.scheduleConfigure(
                            applicationInstance.applicationContext,
                            connectedState.boxId
                        )
                    }
                } catch (ex: Exception) {
                    FileLogger.E("FCM", "", ex)
                }
            }
        }
    }
}
