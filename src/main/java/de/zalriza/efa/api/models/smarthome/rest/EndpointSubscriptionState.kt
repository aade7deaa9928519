/*
 * Serializable Gson model of an endpoint subscription's progress. Its JSON keys are bound through
 * the aliased SerializedName annotation. The nested enum lists the states a subscription can
 * report.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class EndpointSubscriptionState(
    @c_2("UID") var UID: String,
    @c_2("state") var state: State,
    @c_2("time") var time: Int?,
    @c_2("deviceUid") var deviceUid: String?
) : Serializable {

    /**
     * Each constant is read from and written as the camelCase string in its annotation. UNKNOWN is
     * set only when the JSON carries the literal "unknown".
     */
    enum class State {
        @c_2("initial") INITIAL,
        @c_2("dectPending") DECT_PENDING,
        @c_2("zigbeePending") ZIGBEE_PENDING,
        @c_2("alreadyRunning") ALREADY_RUNNING,
        @c_2("abortedByUser") ABORTED_BY_USER,
        @c_2("timeout") TIMEOUT,
        @c_2("genericError") GENERIC_ERROR,
        @c_2("success") SUCCESS,
        @c_2("unknown") UNKNOWN
    }
}
