/*
 * Holds the hkr element of a device or group, with one optional field per child element.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;

@SuppressWarnings("FieldCanBeLocal")
public class Hkr {
    /**
     * Boxed Integer fields such as this one stay null when their element is absent, whereas int
     * fields like batteryLow fall back to 0, so an absent int value cannot be told from a reported
     * 0.
     */
    @Element(name = "adaptiveHeatingActive", required = false)
    private Integer adaptiveHeatingEnabled;
    @Element(name = "adaptiveHeatingRunning", required = false)
    private Integer adaptiveHeatingRunning;
    @Element(name = "batterylow", required = false)
    private int batteryLow;
    @Element(name = "boostactive", required = false)
    private int boostActive;
    @Element(name = "boostactiveendtime", required = false)
    private int boostActiveEndTime;
    @Element(name = "devicelock", required = false)
    private int deviceLock;
    @Element(name = "errorcode", required = false)
    private int errorcode;
    @Element(name = "holidayactive", required = false)
    private Integer holidayConfigActive;
    @Element(name = "lock", required = false)
    private int lock;
    @Element(name = "nextchange", required = false)
    private NextChange nextChange;
    @Element(name = "windowopenactiveendtime", required = false)
    private int openWindowActiveEndTime;
    /**
     * Bound to the tag windowopenactiv exactly as spelled here; Simple XML matches names exactly,
     * so changing the spelling would leave this field unset.
     */
    @Element(name = "windowopenactiv", required = false)
    private int openWindowDetected;
    @Element(name = "summeractive", required = false)
    private Integer summerConfigActive;
    @Element(name = "tist", required = false)
    private int temperature;
    @Element(name = "komfort", required = false)
    private int temperatureComfort;
    @Element(name = "absenk", required = false)
    private int temperatureEnergySave;
    @Element(name = "tsoll", required = false)
    private Integer temperatureTarget;
}
