/*
 * Maps every unit-type string the JSON can carry to a constant, through Gson's SerializedName
 * imported as c_2. The quoted name is the wire value and must match exactly, including case, while
 * the Kotlin name splits the camel case into upper-case words. Declaration order sets the ordinal
 * values.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Possible values:
 *  - `generic`
 *  - `avmWidgetButton`
 *  - `avmButton`
 *  - `avmPlugSocket`
 *  - `avmThermostat`
 *  - `avmMeter`
 *  - `avmMeterFeedIn`
 *  - `blindGroup`
 *  - `switchableGroup`
 *  - `thermostatGroup`
 *  - `otherGroup`
 *  - `simpleOnOffSwitchable`
 *  - `simpleLevelControllable`
 *  - `simpleLevelControllableSwitchable`
 *  - `acOutlet`
 *  - `acOutletSimplePowerMetering`
 *  - `simpleLight`
 *  - `dimmableLight`
 *  - `dimmerSwitch`
 *  - `simpleDoorLock`
 *  - `simpleDoorBell`
 *  - `simpleTemperatureSensor`
 *  - `simpleHumiditySensor`
 *  - `simpleButton`
 *  - `colorBulb`
 *  - `dimmableColorBulb`
 *  - `blind`
 *  - `lamellar`
 *  - `simpleDetector`
 *  - `doorOpenCloseDetector`
 *  - `windowOpenCloseDetector`
 *  - `motionDetector`
 *  - `smokeDetector`
 *  - `gasDetector`
 *  - `floodDetector`
 *  - `glasBreakDetector`
 *  - `glassBreakDetector`
 *  - `vibrationDetector`
 *  - `siren`
 *  - `userInterface`
 *  - `genericApplicationLogic`
 */
enum class TypeUnitType {

    @c_2("generic")
    GENERIC,

    /**
     * Worked example of the naming: avmMeterFeedIn becomes AVM_METER_FEED_IN, with each capital
     * letter starting a new underscore-separated word.
     */
    @c_2("avmWidgetButton")
    AVM_WIDGET_BUTTON,

    @c_2("avmButton")
    AVM_BUTTON,

    @c_2("avmPlugSocket")
    AVM_PLUG_SOCKET,

    @c_2("avmThermostat")
    AVM_THERMOSTAT,

    @c_2("avmMeter")
    AVM_METER,

    @c_2("avmMeterFeedIn")
    AVM_METER_FEED_IN,

    /**
     * The four group kinds are distinct constants, so code handling groups in general has to test
     * all four.
     */
    @c_2("blindGroup")
    BLIND_GROUP,

    @c_2("switchableGroup")
    SWITCHABLE_GROUP,

    @c_2("thermostatGroup")
    THERMOSTAT_GROUP,

    @c_2("otherGroup")
    OTHER_GROUP,

    @c_2("simpleOnOffSwitchable")
    SIMPLE_ON_OFF_SWITCHABLE,

    @c_2("simpleLevelControllable")
    SIMPLE_LEVEL_CONTROLLABLE,

    /**
     * SIMPLE_LEVEL_CONTROLLABLE_SWITCHABLE is a separate constant from SIMPLE_LEVEL_CONTROLLABLE
     * and SIMPLE_ON_OFF_SWITCHABLE, not a combination of them; matching one does not match the
     * others.
     */
    @c_2("simpleLevelControllableSwitchable")
    SIMPLE_LEVEL_CONTROLLABLE_SWITCHABLE,

    @c_2("acOutlet")
    AC_OUTLET,

    @c_2("acOutletSimplePowerMetering")
    AC_OUTLET_SIMPLE_POWER_METERING,

    @c_2("simpleLight")
    SIMPLE_LIGHT,

    @c_2("dimmableLight")
    DIMMABLE_LIGHT,

    @c_2("dimmerSwitch")
    DIMMER_SWITCH,

    @c_2("simpleDoorLock")
    SIMPLE_DOOR_LOCK,

    @c_2("simpleDoorBell")
    SIMPLE_DOOR_BELL,

    @c_2("simpleTemperatureSensor")
    SIMPLE_TEMPERATURE_SENSOR,

    @c_2("simpleHumiditySensor")
    SIMPLE_HUMIDITY_SENSOR,

    @c_2("simpleButton")
    SIMPLE_BUTTON,

    @c_2("colorBulb")
    COLOR_BULB,

    @c_2("dimmableColorBulb")
    DIMMABLE_COLOR_BULB,

    @c_2("blind")
    BLIND,

    @c_2("lamellar")
    LAMELLAR,

    @c_2("simpleDetector")
    SIMPLE_DETECTOR,

    @c_2("doorOpenCloseDetector")
    DOOR_OPEN_CLOSE_DETECTOR,

    @c_2("windowOpenCloseDetector")
    WINDOW_OPEN_CLOSE_DETECTOR,

    @c_2("motionDetector")
    MOTION_DETECTOR,

    @c_2("smokeDetector")
    SMOKE_DETECTOR,

    @c_2("gasDetector")
    GAS_DETECTOR,

    @c_2("floodDetector")
    FLOOD_DETECTOR,

    /**
     * Both spellings glasBreakDetector and glassBreakDetector exist as separate constants, so a
     * glass-break check must accept both.
     */
    @c_2("glasBreakDetector")
    GLAS_BREAK_DETECTOR,

    @c_2("glassBreakDetector")
    GLASS_BREAK_DETECTOR,

    @c_2("vibrationDetector")
    VIBRATION_DETECTOR,

    @c_2("siren")
    SIREN,

    @c_2("userInterface")
    USER_INTERFACE,

    /**
     * The trailing comma after the last constant is valid Kotlin and needs no change when another
     * constant is appended.
     */
    @c_2("genericApplicationLogic")
    GENERIC_APPLICATION_LOGIC,
}
