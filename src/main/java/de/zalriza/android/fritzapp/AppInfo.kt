/*
 * Supplies the app's name, configuration, dark-mode state and device list to the support-data
 * builder it extends, and must be set up through init before use. init stores the app name and
 * configuration from a Context, the device provider, and a weak reference to the context. appName
 * and configuration read the lateinit fields lazily, so reading them before init throws, and the
 * first value read is cached even if init runs again. isDarkMode and devices are computed on every
 * read.
 */
package de.zalriza.android.fritzapp

import android.content.Context
import android.content.res.Configuration
import de.zalriza.android.fundamentals.logger.SupportDataBuilder
import java.lang.ref.WeakReference
import de.zalriza.android.fundamentals.utils.DarkModeUtils

object AppInfo : SupportDataBuilder() {

  private var contextRef: WeakReference<Context>? = null

  override val appName: String by lazy { _appName }

  override val appBuild: String = "22154"

  override val appVersion: String = "2.13.3"

  private var deviceMetaDataProvider: DeviceMetaDataProvider? = null

  private lateinit var _appName: String

  private lateinit var _configuration: Configuration

  override val configuration: Configuration by lazy { _configuration }

  @JvmStatic
  fun init(context: Context, deviceMetaDataProvider: DeviceMetaDataProvider?): AppInfo {
    _appName = context.getString(R.string.app_name)
    _configuration = context.resources.configuration
    this.deviceMetaDataProvider = deviceMetaDataProvider
    contextRef = WeakReference(context)
    return this
  }

  /**
   * If the context has been collected or init never ran, DarkModeUtils receives null.
   */
  override val isDarkMode: Boolean
    get() = DarkModeUtils.isDarkMode(contextRef?.get())

  /**
   * Without a provider this reports an empty list rather than null.
   */
  override val devices: Collection<SupportDataBuilder.Device>
    get() = deviceMetaDataProvider?.getDeviceList() ?: emptyList()
}
