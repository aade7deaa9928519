package de.zalriza.android.core.boxconnection

import android.content.Context
import android.os.Build
import de.zalriza.android.fundamentals.utils.DeviceUtils
import packageinfo.PackageVersionUtils

/**
 * Details about the current device and app.
 */
private class DeviceInfoProvider(context: Context) : AppInfoHolder.AppInfo {

    private val packageManager = context.packageManager
    /**
     * Null package manager leaves packageInfo null, so every package-derived field gets its
     * fallback.
     */
    private val packageInfo = packageManager?.let { DeviceUtils.getPackageInfo(it, context.packageName, 0) }
    /**
     * The label needs the same package manager to resolve.
     */
    override val appName: String = packageInfo?.applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
    override val fallbackName: String = packageInfo?.packageName ?: ""
    override val version: String = packageInfo?.versionName ?: ""
    /**
     * Falls back to 0 when package info is unavailable, like the empty-string defaults above.
     */
    override val instanceId: Long = packageInfo?.let { PackageVersionUtils.getLongVersionCode(it) } ?: 0L
    override val deviceVendor: String = Build.MANUFACTURER ?: ""
    override val deviceModel: String = Build.MODEL ?: ""
    override val androidVersion: String = Build.VERSION.RELEASE ?: ""

}
