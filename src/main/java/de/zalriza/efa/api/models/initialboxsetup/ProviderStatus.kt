/*
 * Lists the provider connection states that Gson reads from status strings: the general progress
 * values first, then the fiber, mobile and cable failures, with each constant bound to its JSON
 * spelling.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2

enum class ProviderStatus {
    /**
     * A status string that matches none of these deserializes to null, not to FAILURE.
     */
    @c_2("success")
    SUCCESS,

    @c_2("inputNeeded")
    INPUT_NEEDED,

    @c_2("preparing")
    PREPARING,

    @c_2("ongoing")
    ONGOING,

    @c_2("failure")
    FAILURE,

    @c_2("fiberNotReady")
    FIBER_NOT_READY,

    @c_2("fiberNoSFP")
    FIBER_NO_SFP,

    @c_2("fiberNoLight")
    FIBER_NO_LIGHT,

    @c_2("fiberModeDetectionFailed")
    FIBER_MODE_DETECTION_FAILED,

    @c_2("fiberNoPON")
    FIBER_NO_PON,

    @c_2("fiberNoAON")
    FIBER_NO_AON,

    @c_2("fiberNoShowtime")
    FIBER_NO_SHOWTIME,

    @c_2("mobileNoSim")
    MOBILE_NO_SIM,

    @c_2("cableNoCable")
    CABLE_NO_CABLE,
}
