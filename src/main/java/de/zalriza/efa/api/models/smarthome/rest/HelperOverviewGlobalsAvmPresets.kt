package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Predefined colour presets. Either list may be null when the payload omits it, which is not the
 * same as an empty list.
 */
data class HelperOverviewGlobalsAvmPresets(
    /**List of available predefined HS colors.*/
    @c_2("hsColorPalette")
    val hsColorPalette: List<HelperHsColorPaletteItem>? = null,

    /**List of available predefined color temperature values.*/
    @c_2("colorTemperaturePaletteList")
    val colorTemperaturePaletteList: List<Int>? = null,
) : Serializable
