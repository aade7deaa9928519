/*
 * Holds the flags of an applymask element; each flag child is optional and read through
 * FlagXmlTagConverter. Every field starts as Boolean.FALSE and keeps that value when its tag is
 * absent from the input.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Element;
import de.zalriza.efa.core.soap.converter.FlagXmlTagConverter;

import org.simpleframework.xml.convert.Convert;

public class SmartHomeTemplateApplyMask {
    /**
     * First link of the default chain: the value set here is what every later field copies.
     */
    @Element(name = "hkr_summer", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean hkrSummer = Boolean.FALSE;
    /**
     * Each later initializer copies the field just above it, and Java runs initializers in
     * declaration order, so every field ends up FALSE. Moving a field above the one it copies is
     * rejected at compile time as an illegal forward reference. Changing one default also changes
     * every field below it.
     */
    @Element(name = "hkr_temperature", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean hkrTemperature = hkrSummer;
    @Element(name = "hkr_holidays", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean hkrHolidays = hkrTemperature;
    @Element(name = "hkr_time_table", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean hkrTimeTable = hkrHolidays;
    @Element(name = "relay_manual", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean relayManual = hkrTimeTable;
    @Element(name = "relay_automatic", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean relayAutomatic = relayManual;
    @Element(name = "sub_templates", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean subTemplates = relayAutomatic;
    @Element(name = "dialhelper", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean dialhelper = subTemplates;
    @Element(name = "level", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean level = dialhelper;
    @Element(name = "color", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean color = level;
    @Element(name = "timer_control", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean timerControl = color;
    @Element(name = "switch_master", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean switchMaster = timerControl;
    @Element(name = "http_request", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean httpRequest = switchMaster;
    @Element(name = "tam_control", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean tamControl = httpRequest;
    @Element(name = "guest_wifi", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean guestWifi = tamControl;
    @Element(name = "main_wifi", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean mainWifi = guestWifi;
    @Element(name = "sun_simulation", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean sunSimulation = mainWifi;
    /**
     * Last link of the chain; a flag added below can copy this field to keep the same default.
     */
    @Element(name = "custom_notification", required = false)
    @Convert(FlagXmlTagConverter.class)
    private Boolean customNotification = sunSimulation;
}
