/*
 * Maps a model name to one of four product types, then to that type's icon or colour. Both lookups
 * ignore the style, and the mesh flag reaches only the icon lookup. A type missing from the maps
 * gives null, which callers replace with fallbackIcons or defaultColor.
 */
package app.icons

import android.graphics.Color
import app.model.FritzProductType
import de.zalriza.android.fritzapp.R

/**
 * Icons and colours of the boxes by product type. The icons are plain placeholder art (one solid
 * shape per product type), the same in every style.
 */
object BoxIconSource {

    enum class IconStyle {
        COLORED_SMALL,
        COLORED_MEDIUM,
        COLORED_LARGE,
    }

    /**
     * Returns the object itself, for callers that want the source as a value.
     */
    val source: BoxIconSource get() = this

    /**
     * Keyed by product type; a type missing here makes resolveIcon and getBoxIconResource return
     * null.
     */
    private val icons = mapOf(
        FritzProductType.BOX to R.drawable.ic_box_icon,
        FritzProductType.REPEATER to R.drawable.ic_repeater_icon,
        FritzProductType.POWERLINE to R.drawable.ic_powerline_icon,
        FritzProductType.MESH_SET to R.drawable.ic_mesh_icon,
    )

    /**
     * Same keys as the icons; a type missing here makes getColor return null.
     */
    private val colors = mapOf(
        FritzProductType.BOX to Color.rgb(0x15, 0x65, 0xc0),
        FritzProductType.REPEATER to Color.rgb(0x2e, 0x7d, 0x32),
        FritzProductType.POWERLINE to Color.rgb(0xef, 0x6c, 0x00),
        FritzProductType.MESH_SET to Color.rgb(0x6a, 0x1b, 0x9a),
    )

    /** The icon of the model's product type, null for a model of no known type. */
    fun resolveIcon(modelName: String, style: IconStyle, isMeshSetProduct: Boolean = false): Int? =
        icons[FritzProductType.fromModelName(modelName, isMeshSetProduct)]

    /** The icon of a box of unknown type, per style. */
    fun fallbackIcons(): Map<IconStyle, Int> = IconStyle.values().associateWith { R.drawable.default_box_icon }

    /** The icon of the model named [selectedUserName], null when there is none or it is of no known type. */
    fun getBoxIconResource(selectedUserName: String?, iconStyle: IconStyle): Int? =
        selectedUserName?.let { resolveIcon(it, iconStyle) }

    /** The colour of the model's product type, null for a model of no known type. */
    fun getColor(modelName: String, style: IconStyle): Int? =
        colors[FritzProductType.fromModelName(modelName)]

    /**
     * The colour a caller can use when getColor gives null.
     */
    fun defaultColor(): Int = Color.rgb(0x61, 0x61, 0x61)
}
