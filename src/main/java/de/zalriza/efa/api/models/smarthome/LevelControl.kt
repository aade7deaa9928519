/*
 * Carries optional level and percentage values from XML, and @JvmField exposes them as plain
 * public Java fields.
 */
package de.zalriza.efa.api.models.smarthome

import kotlin.jvm.JvmField

import org.simpleframework.xml.Element

class LevelControl {
    @Element(name = "level", required = false)
    @JvmField
    var level: Int? = null
    @Element(name = "levelpercentage", required = false)
    @JvmField
    var levelInPercent: Int? = null
}
