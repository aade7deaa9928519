/*
 * Scenario types that Gson reads from lowercase JSON strings; each constant also keeps the same
 * string privately.
 */
package de.zalriza.efa.api.models.smarthome

import com.google.gson.annotations.SerializedName as ConfigKey

enum class ScenarioKey(private val type: String) {
    @ConfigKey("coming")
    COMING("coming"),
    @ConfigKey("leaving")
    LEAVING("leaving"),
    @ConfigKey("generic")
    GENERIC("generic")
}
