/*
 * Carries the subscriptionUid returned when a subscription is started, read from JSON through
 * Gson.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class StartSubscriptionResponse(
    @ConfigKey("subscriptionUid") var subscriptionUid: String
) : Serializable
