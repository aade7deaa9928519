/*
 * Checks the grant at each call rather than keeping it, since the user can revoke the permission
 * at any time.
 */
package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Device contacts can be read only with the contacts permission.
 */
object ContactsSupport {
    fun isSupported(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}
