/*
 * Holds an upstream Wi-Fi link's SSID, MAC, encryption mode and password as Gson-mapped fields.
 * Because it is a plain class, it defines equality, hashing and text output by hand over all four
 * fields.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

class ProviderParameterUpstreamWifi : Serializable {
    /**
     * Each lateinit field must be set, by Gson from a present key, before equals, hashCode or
     * toString reads it, or the read throws UninitializedPropertyAccessException.
     */
    @c_2("ssid")
    private lateinit var ssid: String

    @c_2("mac")
    private lateinit var mac: String

    @c_2("encryption")
    private lateinit var encryption: Encryption

    @c_2("password")
    private lateinit var password: String

    enum class Encryption {
        @c_2("wpa3")
        WPA3,

        @c_2("wpa2_wpa3")
        WPA2_WPA3,

        @c_2("wpa2")
        WPA2,

        @c_2("wpa_wpa2")
        WPA_WPA2,

        @c_2("none")
        NONE,
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProviderParameterUpstreamWifi) return false

        if (ssid != other.ssid) return false
        if (mac != other.mac) return false
        if (encryption != other.encryption) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        // Computes ((ssid*31 + mac)*31 + encryption)*31 + password over the field hashes, wrapping
        // on Int overflow.
        var result = ssid.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + encryption.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProviderParameterUpstreamWifi(ssid=$ssid, mac=$mac, encryption=$encryption, password=$password)"
    }
}
