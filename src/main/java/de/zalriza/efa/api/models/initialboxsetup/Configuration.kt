/*
 * Gson model that groups the setup sections. Location, privacy policy, Wi-Fi, e-mail, phone and
 * update each map to one nested object. Internet is a list of InternetConnection entries, so it
 * can hold several connections, and each section stays null if its key is absent.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class Configuration(
    @ConfigKey("location")
    val location: ConfigurationLocation? = null,
    @ConfigKey("privacyPolicy")
    val privacyPolicy: ConfigurationPrivacyPolicy? = null,
    @ConfigKey("internet")
    val internet: List<InternetConnection>? = null,
    @ConfigKey("wifi")
    val wifi: ConfigurationWifi? = null,
    @ConfigKey("email")
    val email: ConfigurationEmail? = null,
    @ConfigKey("phone")
    val phone: ConfigurationPhone? = null,
    @ConfigKey("update")
    val update: ConfigurationUpdate? = null,
) : Serializable
