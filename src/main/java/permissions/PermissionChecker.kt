package permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permission checks of the permission helpers (call screen, contacts, connection banner).
 */
object PermissionChecker {

    /** True when every one of [permissions] is granted. */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** True when a permission request returned results and all of them are grants. */
    fun allGranted(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** True when the system asks to explain any of [permissions] before asking again. */
    fun shouldShowRationale(fragment: Fragment, vararg permissions: String): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }

    /** The same for a permission request of an activity. */
    fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean =
        permissions.any { activity.shouldShowRequestPermissionRationale(it) }
}
