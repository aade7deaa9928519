/*
 * Carries one private UID string, bound by Gson to the JSON key UID.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class CreateGroupResponse (
        @ConfigKey("UID")
        private var UID: String
): Serializable
