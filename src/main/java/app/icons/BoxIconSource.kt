package app.icons

import de.zalriza.android.fritzapp.R

/**
 * Icons and colours of the router products by their model name: repeaters, powerline adapters and
 * every other model (a router; a mesh set gets its own icon) are told apart by words of the name.
 * A blank name has no icon, so the callers fall back to [getDefaultBoxIcon].
 */
object BoxIconSource {
    /**
     * The size the icon is shown at; the placeholder art is one image per product kind.
     */
    enum class IconStyle { COLORED_LARGE, COLORED_MEDIUM, COLORED_SMALL }

    private enum class Kind(val icon: Int, val color: Int) {
        BOX(R.drawable.box_icon, 0xFF1577CF.toInt()),
        REPEATER(R.drawable.repeater_icon, 0xFF87C63F.toInt()),
        POWERLINE(R.drawable.powerline_icon, 0xFFE09D00.toInt()),
    }

    private fun kindOf(boxType: String?): Kind? {
        val name = boxType?.trim()?.lowercase() ?: return null
        return when {
            name.isEmpty() -> null
            "repeater" in name -> Kind.REPEATER
            "powerline" in name -> Kind.POWERLINE
            else -> Kind.BOX
        }
    }

    fun getBoxIcon(boxType: String?, iconStyle: IconStyle, isMeshSet: Boolean = false): Int? {
        val kind = kindOf(boxType) ?: return null
        return if (isMeshSet && kind == Kind.BOX) R.drawable.box_icon_mesh_set else kind.icon
    }

    fun getDefaultBoxIcon(iconStyle: IconStyle = IconStyle.COLORED_MEDIUM): Int = R.drawable.default_box_icon

    fun getColor(boxType: String?, iconStyle: IconStyle): Int? = kindOf(boxType)?.color

    fun defaultColor(): Int = 0xFFA8ACAE.toInt()
}
