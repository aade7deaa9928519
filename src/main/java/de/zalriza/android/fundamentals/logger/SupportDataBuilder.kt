/*
 * Assembles a JSON-shaped support text, headed by a ~~~~~ line, from values subclasses supply and
 * Build fields of the device. Optional host and mesh lists and the support ID are spliced in as
 * raw text, with the helpers choosing the separating commas, and trimIndent strips the shared
 * indentation.
 */
package de.zalriza.android.fundamentals.logger

import android.content.res.Configuration
import android.os.Build
import de.zalriza.android.fundamentals.utils.DeviceUtils

abstract class SupportDataBuilder {
    abstract val appName: kotlin.String
    abstract val appVersion: kotlin.String
    abstract val appBuild: kotlin.String
    abstract val configuration: android.content.res.Configuration
    abstract val isDarkMode: kotlin.Boolean
    abstract val devices: kotlin.collections.Collection<Device>
    /**
     * Fallback with empty strings, a fresh Configuration, no devices and isDarkMode false.
     */
    internal class DefaultSupportData : SupportDataBuilder() {
        override val appName = ""
        override val appVersion = ""
        override val appBuild = ""
        override val configuration = Configuration()
        private var darkMode = false
        override val isDarkMode: kotlin.Boolean
            get() = darkMode
        override val devices = listOf<Device>()
    }
    data class Device(
        val name: kotlin.String,
        val firmware: kotlin.String,
        val isDsLite: kotlin.Boolean?,
    )
    /**
     * Only the app name goes through DeviceUtils.removeInvisibleChars; all other values are
     * interpolated as they are.
     */
    val escapedAppName: kotlin.String
        get() = DeviceUtils.removeInvisibleChars(appName)
    /**
     * With isDsLite null the DS-Lite key is left out rather than written as null; otherwise it is
     * a bare JSON boolean.
     */
    private val Device.row: kotlin.CharSequence
        get() = if (isDsLite != null) """
                            {
                                 "Device": "${name}",
                                 "Firmware": "${firmware}",
                                 "DS-Lite": ${isDsLite}
                            }"""
        else """
                            {
                                 "Device": "$name",
                                 "Firmware": "$firmware"
                            }"""

    /**
     * Always emits the key with a leading comma, so it relies on a preceding section: the
     * Associated array or the host and mesh entries.
     */
    private val _supportDataId: String.() -> String
        get() = {
            """
                ,"SupportDataID": "${if (length > 0) this else ""}"
                """
        }

    /**
     * Empty when the host list is blank, even if a mesh list exists; otherwise a trailing comma
     * follows only when the mesh list is non-blank, separating it from the mesh entry.
     */
    private fun hostDeviceList(hostDeviceListJson: kotlin.String?, meshNodeListJson: kotlin.String?): String {
        return if (hostDeviceListJson.isNullOrBlank().not())
            "\"HostDeviceList\": $hostDeviceListJson${(meshNodeListJson.isNullOrBlank().not()).iff}"
        else ""
    }

    /**
     * With a blank host list the receiver is empty, so the result is just the mesh entry, whose
     * comma buildSupportData places after the Associated array.
     */
    private fun String.appendIfNotBlank(otherList: kotlin.String?): String {
        return if (otherList.isNullOrBlank().not())
            """$this
                        "MeshNodesList": ${otherList}"""
        else this
    }

    private val Boolean.iff: String
        get() = if (this) "," else ""
    /**
     * Uses the first configured locale, falling back to unknown when the lookup yields null.
     */
    private val Configuration.localeTag: String
        get() {
            return locales?.get(0)?.toString() ?: "unknown"
        }

    fun buildSupportData(
        hostDeviceListJson: kotlin.String?,
        meshNodeListJson: kotlin.String?,
        supportDataId: kotlin.String
    ): kotlin.String {
        // Example: host list [a] with a blank mesh list gives ], then HostDeviceList [a] without a
        // trailing comma, then the comma-led SupportDataID line.
        return """
                ~~~~~
                {
                     "App": {
                          "Name": "$escapedAppName",
                          "Version": "$appVersion",
                          "AppBuild": "$appBuild"
                     },
                     "Device": {
                          "Model": "${Build.MODEL}",
                          "Fingerprint": "${Build.FINGERPRINT}",
                          "Hardware": "${Build.HARDWARE}",
                          "OS": {
                               "Name": "Android",
                               "Version": "${Build.VERSION.RELEASE} SDK ${Build.VERSION.SDK_INT}",
                               "Locale": "${configuration.localeTag}",
                               "DarkMode": ${isDarkMode}
                          }
                     },
                     "Associated": [${devices.joinToString(",") { it.row }}
                     ]${(hostDeviceListJson.isNullOrBlank().not() || meshNodeListJson.isNullOrBlank().not()).iff}
                     ${
            hostDeviceList(hostDeviceListJson, meshNodeListJson).appendIfNotBlank(
                otherList = meshNodeListJson
            )
        }
                     ${supportDataId._supportDataId()}
                }
            """.trimIndent()
    }
}
