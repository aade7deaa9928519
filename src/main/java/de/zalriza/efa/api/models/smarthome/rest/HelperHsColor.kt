package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * A custom HS color value.
 *
 * @property hue The hue value of the custom color.
 * @property saturation The saturation value of the custom color.
 */
class HelperHsColor : Serializable {
    /**
     * Private with no accessor, so the value is set only through deserialization; defaults to 0
     * when absent.
     */
    @c_2("hue")
    private var hue: Int = 0

    @c_2("saturation")
    private var saturation: Int = 0

    /**
     * Both components default to 0, so two instances built without data compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperHsColor) return false

        if (hue != other.hue) return false
        if (saturation != other.saturation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hue.hashCode()
        result = 31 * result + saturation.hashCode()
        return result
    }

    override fun toString(): String =
        "HelperHsColor(hue=$hue, saturation=$saturation)"
}
