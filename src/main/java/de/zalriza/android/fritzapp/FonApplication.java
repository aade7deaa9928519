/*
 * Sets up process-wide services when the application starts. onCreate stores the application
 * context in a static field that getContext and getAppName read, initializes logging and app info,
 * installs a crash handler, routes DebugLog output into AppLogger, initializes analytics and
 * finally crash reporting. initCrashReporting is public and static, so it can run again later. It
 * returns early if isFabricInitialized is true, the tracking id is empty, or analytics opt-out is
 * set.
 */
package de.zalriza.android.fritzapp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.fundamentals.analytics.AnalyticsTracker;
import de.zalriza.fundamentals.logger.AppLogger;
import de.zalriza.fundamentals.logger.LoggerConfig;
import de.zalriza.fundamentals.utils.AppInfo;
import de.zalriza.fundamentals.utils.DefaultExceptionHandler;
import de.zalriza.fundamentals.utils.StringUtils;

import io.fabric.sdk.android.Fabric;

public class FonApplication extends android.support.c.b {

	/**
	 * Returns null until onCreate has assigned the field, so getAppName and initCrashReporting
	 * only work after the application has been created.
	 */
	public static Context getContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before anything else, because every static helper and the initializers below
		// rely on it.
		appContext = this.getApplicationContext();

		AppLogger.init(appContext);
		LoggerConfig.setVerbose(false);

		AppInfo.init(appContext);

		// Replaces the default handler for every thread in the process; CrashHandler clears
		// notifications and then delegates to DefaultExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

		DebugLog.setLogger(new LoggerBridge());

		AnalyticsTracker.init(appContext, "YOUR_GA_TRACKING_ID", false);

		// Runs last because it reads AnalyticsTracker.isOptedOut, which needs
		// AnalyticsTracker.init above to have run first.
		initCrashReporting();
	}

	public static String getAppName() {
		return AppInfo.formatAppName(getContext().getString(R.string.app_name), getContext());
	}

	public static boolean isFabricInitialized() {
		return Fabric.i();
	}

	/**
	 * On success it registers the Crashlytics kit and its NDK kit with appContext, so it must not
	 * run before onCreate has set the context.
	 */
	public static void initCrashReporting() {
		if (isFabricInitialized() || StringUtils.isEmpty("YOUR_GA_TRACKING_ID")
				|| AnalyticsTracker.isOptedOut()) {
			return;
		}
		Fabric.with(appContext, new Crashlytics(),
				new CrashlyticsNdk());
	}


	/**
	 * Forwards every DebugLog level one-to-one to the matching AppLogger method, with or without a
	 * throwable, so library logs follow the app's logger settings.
	 */
	private static class LoggerBridge implements DebugLog.Logger {

		@Override
		public void debug(String tag, String message) {
			AppLogger.debug(tag, message);
		}

		@Override
		public void debug(String tag, String message, Throwable throwable) {
			AppLogger.debug(tag, message, throwable);
		}

		@Override
		public void warning(String tag, String message) {
			AppLogger.warning(tag, message);
		}

		@Override
		public void warning(String tag, String message, Throwable throwable) {
			AppLogger.warning(tag, message, throwable);
		}

		@Override
		public void error(String tag, String message) {
			AppLogger.error(tag, message);
		}

		@Override
		public void error(String tag, String message, Throwable throwable) {
			AppLogger.error(tag, message, throwable);
		}

	}

	/**
	 * A non-static inner class because it calls getSystemService on the enclosing application
	 * instance.
	 */
	private class CrashHandler implements Thread.UncaughtExceptionHandler {

		/**
		 * Receives every uncaught exception once notifications have been cleared; it is created
		 * once per CrashHandler.
		 */
		private final Thread.UncaughtExceptionHandler defaultHandler;

		private CrashHandler() {
			defaultHandler = new DefaultExceptionHandler();
		}

		@Override
		public void uncaughtException(final Thread thread, final Throwable exception) {
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// If the notification service is unavailable, the cancel step is skipped and the
			// exception still reaches defaultHandler.
			if (null != notificationManager) {
				notificationManager.cancelAll();
			}

			defaultHandler.uncaughtException(thread, exception);
		}

	}

	/**
	 * Set once in onCreate and holds the application context, not an activity context.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext = null;

}
