package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * A predefined HS color value.
 *
 * @property hueFromPalette The hue value of this palette item.
 * @property saturationFromPalette The saturation value of this palette item.
 * @property nameId The ID of this palette item's name.
 * @property presetId The preset ID of this palette item.
 */
class HelperHsColorPaletteItem(
    @c_2("hueFromPalette")
    val hueFromPalette: Int? = null,

    @c_2("saturationFromPalette")
    val saturationFromPalette: Int? = null,

    @c_2("nameId")
    val nameId: Int? = null,

    @c_2("presetId")
    val presetId: Int? = null,
) : Serializable {
    /**
     * All four fields take part, so two palette items with the same colour but different nameId or
     * presetId are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperHsColorPaletteItem) return false

        if (hueFromPalette != other.hueFromPalette) return false
        if (saturationFromPalette != other.saturationFromPalette) return false
        if (nameId != other.nameId) return false
        if (presetId != other.presetId) return false

        return true
    }

    /**
     * Each null field contributes 0, so an item with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = hueFromPalette?.hashCode() ?: 0
        result = 31 * result + (saturationFromPalette?.hashCode() ?: 0)
        result = 31 * result + (nameId?.hashCode() ?: 0)
        result = 31 * result + (presetId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperHsColorPaletteItem(hueFromPalette=$hueFromPalette, saturationFromPalette=$saturationFromPalette, nameId=$nameId, presetId=$presetId)"
}
