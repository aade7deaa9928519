/*
 * Holds one optional template block per interface kind. Gson fills each block from the JSON key
 * named in its annotation and leaves it null when that key is absent. As a data class, its equals
 * and hashCode are built from all twelve properties, so two instances are equal only when every
 * block matches.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every parameter defaults to null, so a call with no arguments builds an instance with all twelve
 * blocks empty.
 */
data class IFTemplatesInterfaces(@c_2(value = "colorControlInterface") private val colorControlInterface: IFTemplateColorControl? = null, @c_2(value = "dialHelperInterface") private val dialHelperInterface: IFTemplateDialHelper? = null, @c_2(value = "groupInterface") private val groupInterface: IFTemplateGroup? = null, @c_2(value = "guestWifiInterface") private val guestWifiInterface: IFTemplateGuestWifi? = null, @c_2(value = "httpRequestInterface") private val httpRequestInterface: IFTemplateHttpRequest? = null, @c_2(value = "levelControlInterface") private val levelControlInterface: IFTemplateLevelControl? = null, @c_2(value = "mainWifiInterface") private val mainWifiInterface: IFTemplateMainWifi? = null, @c_2(value = "notificationInterface") private val notificationInterface: IFTemplateNotification? = null, @c_2(value = "onOffInterface") private val onOffInterface: IFTemplateOnOff? = null, @c_2(value = "telephoneAnsweringMachineInterface") private val telephoneAnsweringMachineInterface: IFTemplateTelephoneAnsweringMachine? = null, @c_2(value = "thermostatInterface") private val thermostatInterface: IFTemplateThermostat? = null, @c_2(value = "triggerInterface") private val triggerInterface: IFTemplateTrigger? = null) : Serializable
