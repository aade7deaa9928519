/*
 * Supplies app and device details to AppInfoHolder from the package manager and Build fields. Each
 * getter falls back to an empty string or 0L when the package info or the value is missing.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import android.os.Build
import de.zalriza.android.fundamentals.utils.DeviceUtils.getPackageInfoCompat
import androidx.core.content.pm.PackageInfoCompat

/**
 * Details about the current device and app.
 */
internal class DeviceInfoProvider(context: Context) : AppInfoHolder.AppInfo {

    private val packageManager = context.packageManager
    /**
     * Looked up once at construction; when there is no package manager it is null, and every
     * package-based getter returns its fallback.
     */
    private val packageInfo = packageManager?.let { it.getPackageInfoCompat(context.packageName, 0) }
    override fun getAppName(): String = packageInfo?.applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
    override fun getFallbackName(): String = packageInfo?.packageName ?: ""
    override fun getVersion(): String = packageInfo?.versionName ?: ""
    /**
     * The app's long version code serves as the instance id.
     */
    override fun getInstanceId(): Long = packageInfo?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L
    override fun getDeviceVendor(): String = Build.MANUFACTURER ?: ""
    override fun getDeviceModel(): String = Build.MODEL ?: ""
    override fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

}
