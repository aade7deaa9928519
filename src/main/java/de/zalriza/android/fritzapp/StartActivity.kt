/*
 * Entry activity that picks the first screen once the database is ready. onStart configures the
 * database; on success it clears the EFA cache and runs the connection finalizer, then runs
 * startFlow on the main dispatcher. On first start it refreshes boxes and opens one of two
 * onboarding screens, starting a UPnP search if needed. Later starts go to box search, or to an
 * add-box search when forced. Otherwise a short binding to the telephony service checks for an
 * active call and opens the call UI or the main screen.
 */
package de.zalriza.android.fritzapp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import callstats.ForegroundRunner
import app.client.BoxFinder
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.ConnectionFinalizer
import de.zalriza.android.core.boxconnection.EfaCache
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity
import de.zalriza.android.fritzapp.boxsearch.UpnpSearchConfig
import de.zalriza.android.fritzapp.telephony.service.ServiceBinder
import de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter
import de.zalriza.android.fundamentals.logger.FileLogger as Logger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.PermissionChecker
import app.contacts.PreferenceStore
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import threading.AppDispatchers
import tracking.ScreenTracker
import app.ui.util.applyPadding

/**
 * Entry Point for the application.
 * Is used to decide which activity should be shown.
 */
class StartActivity : BaseActivity("AppStart") {
  /**
   * The finally block finishes this activity whether or not opening the call UI throws.
   */
  private val startTask = ForegroundRunner("start") {
    try {
      TelephonyServiceStarter.openCallUi(this)
    } catch (e: Exception) {
      Logger.error("AppStart", e.message, e)
    } finally {
      finish()
    }
  }

  private val boxCheckCallback = BoxCheckCallback()

  /**
   * Binds to the telephony service once to ask whether a call is active, hands the answer to a
   * one-shot callback, then unbinds.
   */
  private inner class BoxCheckCallback : ServiceBinder() {
    private var callback: ((Boolean) -> Unit)? = null

    override fun onServiceAttached() {
      // A null callback means unbind already ran, so a late attach only unbinds. A failed service
      // query counts as no call, and a failing callback is logged so unbind still runs.
      callback?.let { cb ->
        val inCall = try {
          boundService?.activeCallInfo?.isActive ?: false
        } catch (_: Exception) {
          false
        }
        try {
          cb(inCall)
        } catch (e: Exception) {
          Logger.error("AppStart", "", e)
        }
      }
      unbind()
    }

    override fun unbind() {
      // Clearing the callback first keeps it one-shot.
      callback = null
      super.unbind()
    }

    fun bindService(onResult: ((Boolean) -> Unit)) {
      callback = onResult
      val started = try {
        bind(this@StartActivity)
      } catch (_: Exception) {
        false
      }
      // If binding throws or returns false, the caller still gets false and the main screen opens.
      if (!started) {
        callback = null
        onResult(false)
      }
    }
  }

  /**
   * Only dial and view intents count; a blank number or an exception gives null.
   */
  private fun getDialedNumber(): String? {
    val action = intent?.action?.takeIf {
      it == Intent.ACTION_DIAL || it == Intent.ACTION_VIEW
    }
    return action?.let {
      try {
        PhoneNumberUtils.getNumberFromIntent(intent, null)
          ?.takeIf { it.isNotBlank() }
      } catch (e: Exception) {
        Logger.error("AppStart", "Failed to get phone number from intent.", e)
        null
      }
    }
  }

  private suspend fun startFlow() {
    val prefStore = PreferenceStore(this@StartActivity)
    // A missing key defaults to true, so a fresh install counts as a first start.
    val firstStart = prefStore.getBoolean("first_app_start", true)
    val forceSearch = intent?.getBooleanExtra("EXTRA_FORCE_SEARCH", false) ?: false
    // The extra is removed so that a later run of this flow does not repeat the forced search.
    if (forceSearch) {
      intent = intent.apply { removeExtra("EXTRA_FORCE_SEARCH") }
    }
    if (!firstStart) {
      val hasBox = BoxConnectionManager.hasPendingUpdates()
      when {
        !hasBox -> {
          Logger.info("AppStart", "no known box to be used")
          startActivity(Intent(this, BoxSearchActivity::class.java))
          finish()
        }
        forceSearch -> {
          Logger.info("AppStart", "search to add another box")
          startActivity(
            Intent(this, BoxSearchActivity::class.java)
              .putExtra("EXTRA_ADD_BOX", true)
          )
          finish()
        }
        else -> boxCheckCallback.bindService { isCall ->
          if (isCall) startCallService() else startMainScreen()
        }
      }
      return
    }
    // A true result opens the legacy onboarding screen; false opens the newer one.
    val result = BoxConnectionManager.refreshBoxes()
    val cls = if (result) {
      LegacyOnboardingActivity::class.java
    } else {
      val finder = BoxFinder.getInstance()
      // A search that is already running is left alone rather than restarted.
      if (!finder.isRunning()) {
        finder.setConfig(UpnpSearchConfig())
        finder.searchServices(*UpnpSearchConfig.getUpnpSearchTargets())
      }
      OnboardingActivity::class.java
    }
    startActivity(Intent(this, cls))
    // The first-start flag is cleared only after the target activity has been started.
    prefStore.edit {
      it.putBoolean("first_app_start", false)
    }
    finish()
  }

  private fun startCallService() {
    startTask.start()
  }

  private fun startMainScreen() {
    val mainIntent = Intent(this, MainActivity::class.java)
    getDialedNumber()?.let {
      Logger.info("AppStart", "started with intent do dial number")
      mainIntent.putExtra("EXTRA_DIAL_NUMBER", it)
    }
    startActivity(mainIntent)
    finish()
  }

  private fun launchBoxConnectivityJob(): Job {
    return lifecycleScope.launch {
      // join makes startFlow wait until the cache is cleared and the finalizer has run.
      launch {
        launch(CoroutineName("Box-Connectivity")) {
          EfaCache.clearCache(this@StartActivity)
          // observe the stored boxes and assign one, now that the database is open
          ConnectionFinalizer(true).run()
        }
      }.join()

      // startFlow starts activities and binds a service, so it runs on the main dispatcher.
      withContext(AppDispatchers.main) {
        startFlow()
      }
    }
  }

  override fun showNotice() {
    PermissionChecker.checkAndShow(this)
  }

  override fun configureDatabase(): Boolean {
    return super.configureDatabase().also {
      // The connectivity job and the start flow run only when the base class reports success.
      if (it) {
        launchBoxConnectivityJob()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The splash screen is installed before super.onCreate.
    val splash = installSplashScreen()
    super.onCreate(savedInstanceState)
    // The splash screen stays until this activity is replaced.
    splash.setKeepOnScreenCondition { true }
    setContentView(R.layout.activity_start)
    // The safe call skips padding if the layout has no such view.
    findViewById<ConstraintLayout>(R.id.constraintLayout)?.applyPadding(
      top = true,
      left = true,
      right = true,
      bottom = true
    )
    ScreenTracker.trackScreen(this, "AppStart")
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels a start task still pending when the activity goes away.
    startTask.cancel()
  }

  override fun onStart() {
    super.onStart()
    // This runs on every onStart, so the start flow can run again when the activity restarts.
    lifecycleScope.launch(AppDispatchers.main) {
      configureDatabase()
    }
  }

  companion object Launcher {
    fun launch(activity: Activity, forceSearch: Boolean) {
      // The caller's task is removed, and the new task starts with FLAG_ACTIVITY_NEW_TASK and
      // FLAG_ACTIVITY_CLEAR_TOP. forceSearch reaches startFlow as EXTRA_FORCE_SEARCH.
      activity.finishAndRemoveTask()
      Intent(activity, StartActivity::class.java).apply {
        flags += Intent.FLAG_ACTIVITY_NEW_TASK
        flags += Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("EXTRA_FORCE_SEARCH", forceSearch)
      }.let(activity::startActivity)
    }
  }
}
