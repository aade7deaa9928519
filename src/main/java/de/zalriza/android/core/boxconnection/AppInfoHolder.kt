/*
 * Keeps one process-wide user agent string, built from the app, Android and device details of an
 * AppInfo. Until setAppInfo succeeds, getUserAgent returns the built-in fallback.
 */
package de.zalriza.android.core.boxconnection

import android.content.Context
import de.zalriza.android.fundamentals.logger.FileLogger

object AppInfoHolder {
    // Fallback User Agent Field
    private var userAgent: String = "FRITZ-App-Fon UPnP/1.0 Android"

    fun getUserAgent(): String {
        return userAgent
    }

    fun initialize(context: Context) {
        val deviceInfoProvider = DeviceInfoProvider(context)
        setAppInfo(deviceInfoProvider)
    }

    fun setAppInfo(appInfo: AppInfo) {
        try {
            val appName = appInfo.getAppName().let {
                if (it.isEmpty()) appInfo.getFallbackName() else it
            }

            // Parts are added in this order: app name and version, the instance id as a comment
            // only when it is greater than zero, UPnP 1.0, the Android version, then model and
            // vendor as one comment.
            val builder = UserAgentBuilder()
                .addProduct(appName, appInfo.getVersion())
                .apply {
                    val instanceNumber = appInfo.getInstanceId()
                    if (instanceNumber > 0) {
                        addComment(instanceNumber.toString())
                    }
                }
                .addProduct("UPnP", "1.0")
                .addProduct("Android", appInfo.getAndroidVersion())
                .addComment(appInfo.getDeviceModel(), appInfo.getDeviceVendor())

            userAgent = builder.build()
        } catch (e: Exception) {
            // Any failure leaves the previous user agent in place, so a partly built string is
            // never stored.
            FileLogger.logErrorWithThrowable("Box-Connectivity", "", e)
        }
    }

    interface AppInfo {
        fun getAppName(): String
        fun getAndroidVersion(): String
        fun getFallbackName(): String
        fun getDeviceModel(): String
        fun getInstanceId(): Long
        fun getDeviceVendor(): String
        fun getVersion(): String
    }
}
