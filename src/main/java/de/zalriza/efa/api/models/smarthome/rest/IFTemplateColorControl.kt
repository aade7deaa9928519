/*
 * Describes a color control template for Gson mapping, built through a constructor whose
 * parameters all default to null. Because every parameter has a default, Kotlin also emits a
 * no-argument constructor, which leaves all four fields null when used.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateColorControl(
        @ConfigKey("hsColor")
    private val hsColor: HelperHsColor? = null,

        @ConfigKey("colorTemperature")
    private val colorTemperature: Int? = null,

        @ConfigKey("activeHsColorPreset")
    private val activeHsColorPreset: HelperActiveHsColorPreset? = null,

        @ConfigKey("avmPresets")
    private val avmPresets: HelperAvmPresets? = null,

): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateColorControl)
            return false

        if(this.hsColor != other.hsColor) return false
        if(this.colorTemperature != other.colorTemperature) return false
        if(this.activeHsColorPreset != other.activeHsColorPreset) return false
        if(this.avmPresets != other.avmPresets) return false

        return true
    }

    /**
     * Every field is optional, so an all-null instance hashes to 0: each step multiplies the
     * previous result by 31 and adds 0. equals and hashCode read the same four fields, so equal
     * instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = hsColor?.hashCode() ?: 0
        result = 31 * result + (colorTemperature?.hashCode() ?: 0)
        result = 31 * result + (activeHsColorPreset?.hashCode() ?: 0)
        result = 31 * result + (avmPresets?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemplateColorControl(" +
    "hsColor=$hsColor, " +
    "colorTemperature=$colorTemperature, " +
    "activeHsColorPreset=$activeHsColorPreset, " +
    "avmPresets=$avmPresets" +
    ")"

}
