/*
 * Wraps a single triggerEvent flag for Gson, and equality and hashing rest on that flag alone.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class EndpointOverviewPostTemplate(
    @field:ConfigKey("triggerEvent") private var triggerEvent: Boolean,
) : Serializable {
    override fun toString(): String = "${EndpointOverviewPostTemplate::class.simpleName}(triggerEvent=$triggerEvent)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointOverviewPostTemplate) return false
        if (triggerEvent != other.triggerEvent) return false
        return true
    }

    /**
     * Boolean hashing gives 1231 for true and 1237 for false, so the only two distinct values
     * never collide.
     */
    override fun hashCode(): Int = triggerEvent.hashCode()
}
