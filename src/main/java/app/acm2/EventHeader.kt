/*
 * Header read from the short JSON keys v, s and e, giving version, box identifier and event id.
 */
package app.acm2

import com.google.gson.annotations.SerializedName as ConfigKey

internal class EventHeader(@ConfigKey("v") val version: String? = null, @ConfigKey("s") val boxIdentifier: String? = null, @ConfigKey("e") val eventId: Int = 0) {

    companion object
}
