package app.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

/**
 * Permission checks.
 */
object PermissionChecker {

    /**
     * The permission request of each set-up activity, registered before it starts, as the
     * activity result API requires.
     */
    private val requests = WeakHashMap<Activity, ActivityResultLauncher<Array<String>>>()

    /**
     * Registers the activity's permission request; call it before the activity's super.onCreate.
     */
    fun setUp(activity: ComponentActivity) {
        requests[activity] = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}
    }

    fun isRecordAudioGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED

    /** Returns true if [activity] is present and no rationale for RECORD_AUDIO should be shown. */
    fun shouldShowRecordAudioRationale(activity: Activity?) = activity != null &&
            !activity.shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO)

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from API 31. Below that it counts as granted.
     */
    fun isBluetoothConnectGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Asks for the microphone permission, which calls need, when it is not granted yet.
     */
    fun checkAndShow(activity: Activity) {
        if (!isRecordAudioGranted(activity)) {
            val permissions = arrayOf(android.Manifest.permission.RECORD_AUDIO)
            requests[activity]?.launch(permissions) ?: ActivityCompat.requestPermissions(activity, permissions, 0)
        }
    }

    fun hasAllPermissions(context: Context, vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** A request that was cancelled comes back with no results, which grants nothing. */
    fun allGranted(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    fun shouldShowRationale(fragment: Fragment, vararg permissions: String): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
}
