package de.zalriza.android.fritzapp.telephony.setup

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The id under which this device's app is stored as the box's VoIP client (the client's ClientId
 * field), so that a later setup finds and reuses its own client instead of adding another.
 */
class ClientId private constructor(private val value: String) {

    override fun equals(other: Any?): Boolean = other is ClientId && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        /** The id of this device. */
        @SuppressLint("HardwareIds")
        fun create(context: Context): ClientId =
            ClientId(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")

        /** The id a box client carries, or null for a client without one. */
        fun parse(text: String?): ClientId? = text?.takeIf { it.isNotEmpty() }?.let { ClientId(it) }
    }
}
