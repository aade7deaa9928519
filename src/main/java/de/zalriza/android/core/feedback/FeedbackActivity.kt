/*
 * Builds the feedback screen and serves the feedback fragment's callbacks. On first creation it
 * adds the fragment with the connected box's version and name. Its suspend answers run the view
 * model's support-data calls, switching to the IO dispatcher where they block. The view model is
 * obtained and initialised in onCreate, before any fragment callback can reach it.
 */
package de.zalriza.android.core.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.feedback.FeedbackFragment
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.utils.DarkModeUtils
import de.zalriza.android.fundamentals.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import support.AppDataProvider
import support.FeedbackActionHandler
import support.FileLogProvider

/**
 * The feedback screen's activity, started from the settings screen. It hosts the feedback form
 * (FeedbackFragment, tag "FeedbackFragment") and answers its requests: the app and log data of the
 * feedback mail, and the connected router's support data through the feedback view model.
 */
class FeedbackActivity : AppCompatActivity(), FeedbackActionHandler {

    private lateinit var viewModel: FeedbackViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.feedback_toolbar))
        // The view model outlives configuration changes. init runs again with each new activity
        // instance.
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
        viewModel.init(this)
        // After recreation, the fragment manager restores the fragment, so the fragment is added
        // only on first creation.
        if (savedInstanceState == null) {
            val boxInfo = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)?.boxInfo
            // Both the version and the name are empty when no box is connected. The version is
            // also empty when toBoxVersion throws.
            val fragment = FeedbackFragment.createInstance(
                FeedbackFragment.FeedbackMode.DEFAULT,
                boxInfo?.let { runCatching { it.toBoxVersion().toString() }.getOrNull() } ?: "",
                boxInfo?.name ?: "",
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.feedback_container, fragment, "FeedbackFragment")
                .commit()
        }
    }

    /**
     * Answers with the device name, whether dark mode is on for the given context, and the app's
     * version name.
     */
    override fun getAppDataProvider(): AppDataProvider = object : AppDataProvider {
        override fun getAppData(): String = DeviceUtils.deviceName

        override fun isAvailable(context: Context): Boolean = DarkModeUtils.isDarkMode(context)

        override fun getSecret(context: Context): String = DeviceUtils.getAppVersionName(context)
    }

    override fun getFileLogProvider(): FileLogProvider = FeedbackLogSupport()

    /**
     * Downloads the box's support data through the view model. The result is null if there is no
     * URI.
     */
    override suspend fun getLogUri(): Uri? = viewModel.downloadSupportData()

    override suspend fun getSupportId(): String? =
        withContext(Dispatchers.IO) { viewModel.requestSupportDataId() }

    /**
     * Calls getSupportResult, so it also runs on IO. It is true only for REACHABLE; a null result
     * counts as false.
     */
    override suspend fun isEnabled(): Boolean =
        getSupportResult() == FeedbackFragment.BoxConnectivity.REACHABLE

    override suspend fun getSupportResult(): FeedbackFragment.BoxConnectivity? =
        withContext(Dispatchers.IO) { viewModel.getSupportDataReachability() }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
