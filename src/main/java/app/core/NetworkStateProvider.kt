/*
 * Checks the record-audio permission in two ways: whether it is granted now, and whether the
 * activity should explain it before asking again. Despite its name, isMobileDataEnabled is that
 * second check.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The record-audio permission that telephony needs, as the connection banner, the telephony
 * service and the call screen check it.
 */
object NetworkStateProvider {

    fun hasRecordAudioPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /**
     * True when the activity should explain the refused permission before asking again.
     */
    fun isMobileDataEnabled(activity: Activity?): Boolean =
        activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
}
