/*
 * Describes a box device's stored settings and resolves its credentials by type. CONFIG
 * credentials come from BoxCredentialsRepository keyed by udn, while every other type is searched
 * in boxCredentialsContainer. isSipClientConfigured builds on that same lookup.
 */
package app.box.model

import app.boxes.BoxCredentialsRepository
import de.zalriza.android.fundamentals.utils.DeviceUtils

interface BoxDevice {

    val udn: String

    var friendlyName: String

    var modelName: String

    var originModelName: String

    var mru: Long

    var sipExtensionName: String

    var sipPort: Int

    var pinnedPublicKeyFingerprint: String

    val selectedPhonebookExtraId: String

    val selectedPhonebookVolatileId: Long

    var deviceNameChecked: String

    var sipDelayAvailability: Int

    // Derived from the device's UDN
    val macA: String
        get() = DeviceUtils.formatMacAddress(udn)

    var lastSeen: Long

    var allNumbers: String

    var incomingNumbers: String

    var isAutoConnect: Boolean

    val location: String

    /**
     * True only when an extension name is set and a SIP credential is found; an empty name skips
     * the lookup entirely.
     */
    val isSipClientConfigured: Boolean
        get() = sipExtensionName.isNotEmpty() &&
            getCredentials(Credentials.CredentialType.SIP) != null

    val boxCredentialsContainer: CredentialsContainer?

    fun getCredentials(type: Credentials.CredentialType): Credentials? {
        // Returns null when the container is absent or no entry matches; readType throws if a
        // stored type string is not an enum name.
        return if (type == Credentials.CredentialType.CONFIG) {
            BoxCredentialsRepository.getConfigCredentials(udn)
        } else {
            boxCredentialsContainer?.credentials?.find {
                it.readType() == type
            }
        }
    }
}
