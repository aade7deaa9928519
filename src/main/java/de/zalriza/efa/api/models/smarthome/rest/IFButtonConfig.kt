/*
 * Gson model of a button's configuration: a required generic state plus optional timing,
 * destination, template, unit, control-mode and switch-duration settings. Each ConfigKey names the
 * JSON key for its property. All properties are private, so no public getters are generated.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

data class IFButtonConfig(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("lastEventTime")
    private var lastEventTime: Int?,
    @ConfigKey("activePeriod")
    private var activePeriod: HelperActivePeriodAlertButton?,
    @ConfigKey("destinationMode")
    private var destinationMode: HelperDestinationMode?,
    @ConfigKey("destinationUids")
    private var destinationUids: List<String>?,
    @ConfigKey("availableTemplates")
    private var availableTemplates: List<String>?,
    @ConfigKey("availableUnits")
    private var availableUnits: List<String>?,
    @ConfigKey("controlMode")
    private var controlMode: HelperControlMode?,
    @ConfigKey("switchDuration")
    private var switchDuration: HelperSwitchDuration?,
)
