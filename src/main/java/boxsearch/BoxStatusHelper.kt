/*
 * Derives what a list row shows for one box from its info: an icon summary, a status color and
 * text keyed on connectivity, the IP as title and a preferred name. Each method reads only the box
 * passed to the constructor and holds no mutable state, so calls can come in any order. The
 * warning and error states also get a resource-array message picked by model name.
 */
package boxsearch

import app.icons.BoxIconSource
import resources.ErrorStringIds
import resources.FragmentSetting
import resources.Strings
import android.content.Context
import androidx.core.content.ContextCompat
import app.box.BoxInfo as BoxInfo2
import app.box.BoxInfo.BoxConnectivity
import app.box.EntryImage
import formatting.BoxNameFormatter

// ui helper creating adapter summary and status info for boxes
class BoxStatusHelper(private val boxInfo: BoxInfo2) {

    /** create adapter summary from box data */
    fun buildSummary(): EntryImage {
        val result = EntryImage()
        // The icon is looked up by display name in the medium colored style.
        result.iconResource = BoxIconSource.resolveIcon(
            boxInfo.displayName,
            BoxIconSource.IconStyle.COLORED_MEDIUM)
        // If no icon is found, the fallback map is used with the same style; getValue throws if
        // that style is missing from the map.
        if (result.iconResource == null) result.iconResource = BoxIconSource.fallbackIcons().getValue(BoxIconSource.IconStyle.COLORED_MEDIUM)
        return result
    }

    /** return color for current status */
    fun getStatusColor(context: Context): Int {
        // The when in hasKnownStatus has no else, so connectivity has exactly seven values, and
        // this else only covers UNDEFINED.
        return when(boxInfo.connectivity) {
            BoxConnectivity.GATEWAY,
            BoxConnectivity.NEEDS_SETUP
            ->  ContextCompat.getColor(context, FragmentSetting.STATUS_ERROR)

            BoxConnectivity.OLD_OS,
            BoxConnectivity.LIMITED_TR64_DISABLED,
            BoxConnectivity.LIMITED_UPNP_DISABLED,
            BoxConnectivity.LIMITED_NETWORK
            ->  ContextCompat.getColor(context, FragmentSetting.STATUS_WARNING)

            else
            ->  ContextCompat.getColor(context, FragmentSetting.STATUS_NORMAL)
        }
    }

    /** pick the entry of a string array that fits the box model */
    private fun resolveArrayString(context: Context, stringArrayId: Int): String {
        val strings = context.resources.getStringArray(stringArrayId)
        // The result is force-unwrapped, so a null from the formatter throws instead of returning
        // an empty string.
        return BoxNameFormatter.format(strings, boxInfo.modelName)!!
    }

    /** return status description */
    fun getStatusText(context: Context): String {
        // UNDEFINED is the only value left for the else branch, so an unknown status gives an
        // empty string.
        return when(boxInfo.connectivity) {
            BoxConnectivity.GATEWAY
            ->  context.getString(Strings.GATEWAY)

            BoxConnectivity.OLD_OS
            ->  resolveArrayString(context, ErrorStringIds.OLD_OS)

            BoxConnectivity.LIMITED_TR64_DISABLED
            ->  resolveArrayString(context, ErrorStringIds.LIMITED_TR64_DISABLED)

            BoxConnectivity.LIMITED_UPNP_DISABLED
            ->  resolveArrayString(context, ErrorStringIds.LIMITED_UPNP_DISABLED)

            BoxConnectivity.LIMITED_NETWORK
            ->  resolveArrayString(context, ErrorStringIds.LIMITED_NETWORK)

            BoxConnectivity.NEEDS_SETUP
            ->  context.getString(Strings.NEEDS_SETUP)

            else -> ""
        }
    }

    /** return status details */
    fun getStatusTitle(): String {
        return boxInfo.ip
    }

    /** evaluate name to display */
    fun getPreferredName(): String {
        // If the friendly name just repeats the model name, e.g. both equal the same model, the
        // display name is used instead.
        return if (boxInfo.friendlyName == boxInfo.modelName)
            boxInfo.displayName
        else
            boxInfo.friendlyName
    }

    /** check if status is known */
    fun hasKnownStatus(): Boolean {
        // No else branch here, so a new connectivity value fails to compile until it is listed.
        return when(boxInfo.connectivity) {
            BoxConnectivity.GATEWAY,
            BoxConnectivity.OLD_OS,
            BoxConnectivity.LIMITED_TR64_DISABLED,
            BoxConnectivity.LIMITED_UPNP_DISABLED,
            BoxConnectivity.LIMITED_NETWORK,
            BoxConnectivity.NEEDS_SETUP ->  true

            BoxConnectivity.UNDEFINED   ->  false
        }
    }

    companion object {
        /** flag taken from [BoxInfo2.STABLE] */
        @JvmField
        val DEFAULT_FLAG = BoxInfo2.STABLE
    }
}
