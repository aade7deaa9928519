/*
 * Holds an optional integer switch state read from XML, which is null when absent.
 */
package de.zalriza.efa.api.models.smarthome

import kotlin.jvm.JvmField

import org.simpleframework.xml.Element

class SimpleOnOff {
    @Element(name = "state", required = false)
    @JvmField
    var state: Int? = null
}
