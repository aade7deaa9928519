/*
 * Describes which template capabilities a smart home endpoint offers, as a Gson-mapped,
 * Serializable data class in which every field is an optional list. Enum fields are filled by
 * matching each JSON string against the SerializedName key (imported as ConfigKey) on the nested
 * enum constants below.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every field defaults to null, so an instance built in Kotlin with no arguments has no lists;
 * callers must treat null and an empty list as different values.
 */
data class EndpointConfigurationGetTemplateCapabilities(
    @ConfigKey("applyTypes")
    val applyTypes: List<TypeApplyTypeDefinitions>? = null,
    /* List of available Template Interfaces. */
    @ConfigKey("interfaces")
    val interfaces: List<Interfaces>? = null,
    @ConfigKey("thermostatUnitUids")
    val thermostatUnitUids: List<String>? = null,
    @ConfigKey("onOffUnitUids")
    val onOffUnitUids: List<String>? = null,
    @ConfigKey("lampLevelUnitUids")
    val lampLevelUnitUids: List<String>? = null,
    @ConfigKey("blindLevelUnitUids")
    val blindLevelUnitUids: List<String>? = null,
    @ConfigKey("colorUnitUids")
    val colorUnitUids: List<String>? = null,
    @ConfigKey("templateUids")
    val templateUids: List<String>? = null,
    @ConfigKey("triggerUids")
    val triggerUids: List<String>? = null,
    @ConfigKey("telephoneAnsweringMachineUids")
    val telephoneAnsweringMachineUids: List<TelephoneAnsweringMachineUids>? = null
) :
    Serializable {
    /**
     * This enum represents the interfaces which can be used with the template.
     */
    enum class Interfaces {
        /**
         * Gson reads and writes each constant by its camel-case key, not by its Kotlin name:
         * COLOR_CONTROL_INTERFACE travels as colorControlInterface.
         */
        @ConfigKey("colorControlInterface")
        COLOR_CONTROL_INTERFACE,
        @ConfigKey("dialHelperInterface")
        DIAL_HELPER_INTERFACE,
        @ConfigKey("groupInterface")
        GROUP_INTERFACE,
        @ConfigKey("guestWifiInterface")
        GUEST_WIFI_INTERFACE,
        @ConfigKey("httpRequestInterface")
        HTTP_REQUEST_INTERFACE,
        @ConfigKey("levelControlInterface")
        LEVEL_CONTROL_INTERFACE,
        @ConfigKey("mainWifiInterface")
        MAIN_WIFI_INTERFACE,
        @ConfigKey("notificationInterface")
        NOTIFICATION_INTERFACE,
        @ConfigKey("onOffInterface")
        ON_OFF_INTERFACE,
        @ConfigKey("telephoneAnsweringMachineInterface")
        TELEPHONE_ANSWERING_MACHINE_INTERFACE,
        @ConfigKey("thermostatInterface")
        THERMOSTAT_INTERFACE,
        @ConfigKey("triggerInterface")
        TRIGGER_INTERFACE
    }
    /**
     * Element type of telephoneAnsweringMachineUids; each key equals its constant name, so only
     * the five strings TAM0 to TAM4 map to a constant.
     */
    enum class TelephoneAnsweringMachineUids {
        @ConfigKey("TAM0")
        TAM0,
        @ConfigKey("TAM1")
        TAM1,
        @ConfigKey("TAM2")
        TAM2,
        @ConfigKey("TAM3")
        TAM3,
        @ConfigKey("TAM4")
        TAM4
    }
}
