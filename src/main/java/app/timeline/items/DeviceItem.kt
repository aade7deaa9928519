/*
 * Turns a NewDeviceEntry into a timeline row. The connectionType decides the label, the
 * description, the fallback icon and which event a click posts, while the guest flag decides the
 * type label and hides the web-interface hint. WIFI, LAN and POWERLINE always travel together, as
 * do DECT and FON, and UNDEFINED gets empty or neutral values.
 */
package app.timeline.items

import android.content.Context
import android.view.View
import app.icons.BoxIconSource
import app.timeline.NewDeviceEntry
import app.timeline.NewDeviceEntry.ConnectionType
import app.timeline.event.OpenNetworkDeviceEvent
import app.timeline.event.OpenSmartHomeEvent
import app.util.DeviceInfoValidator
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings

class DeviceItem(entry: NewDeviceEntry, eventHub: EventBus, adapterPosition: Int) :
    BaseTimelineItem<NewDeviceEntry>(entry, eventHub, adapterPosition) {

    private var clickable = true
    private var visible = true

    override fun showsIcon() = visible

    override fun isClickable() = clickable

    /**
     * Used only by getSubtitle, where it becomes the first line of the subtitle.
     */
    private fun getConnectionTypeLabel(context: Context) = when(model.connectionType) {
        ConnectionType.WIFI -> context.getString(TimelineStrings.n0)
        ConnectionType.DECT -> context.getString(TimelineStrings.i0)
        ConnectionType.LAN -> context.getString(TimelineStrings.k0)
        ConnectionType.POWERLINE -> context.getString(TimelineStrings.l0)
        ConnectionType.FON -> context.getString(TimelineStrings.j0)
        ConnectionType.UNDEFINED -> context.getString(TimelineStrings.m0)
    }

    override fun getDescription(context: Context): String {
        // This uses the same grouping as onItemClick, so the two should stay in step when a
        // connection type is added.
        return when(model.connectionType) {
            ConnectionType.WIFI, ConnectionType.LAN, ConnectionType.POWERLINE -> context.getString(TimelineStrings.g0)
            ConnectionType.DECT, ConnectionType.FON -> context.getString(TimelineStrings.t0)
            ConnectionType.UNDEFINED -> ""
        }
    }

    override fun getIconResId(context: Context) = when(model.connectionType) {
        ConnectionType.WIFI -> TimelineResIds.P
        ConnectionType.DECT -> TimelineResIds.O
        ConnectionType.LAN -> TimelineResIds.L
        ConnectionType.POWERLINE -> TimelineResIds.N
        ConnectionType.FON -> TimelineResIds.M
        ConnectionType.UNDEFINED -> TimelineResIds.a
    }

    override fun getAppearance(context: Context): ItemAppearance {
        // The icon comes from the model name in BoxIconSource's COLORED_MEDIUM style. The context
        // is not used.
        val deviceConfig = BoxIconSource
        return ItemAppearance().also {
            it.iconRes = deviceConfig.resolveIcon(
                modelName = model.modelName,
                style = BoxIconSource.IconStyle.COLORED_MEDIUM,
            )
        }
    }

    override fun getTypeLabel(context: Context): String {
        return if (model.isGuest) {
            context.getString(TimelineStrings.o0)
        } else {
            context.getString(TimelineStrings.p0)
        }
    }

    override fun getDetailText(context: Context): String = model.deviceName

    override fun getIconInfo(context: Context): ItemAppearance {
        return ItemAppearance().also {
            it.iconRes = when {
                // A valid identifier or a valid model name is enough to choose k. Only when both
                // checks fail does the icon fall back to o.
                DeviceInfoValidator.isValidIdentifier(model.identifier) || DeviceInfoValidator.isValidModelName(model.modelName) -> {
                    TimelineResIds.k
                }
                else -> {
                    TimelineResIds.o
                }
            }
        }
    }

    override fun getSubtitle(context: Context): String {
        // The q0 hint is appended after a blank line only when webInterfaceUrl is non-null and
        // non-blank and the device is not a guest. For example, a WIFI guest with a URL shows only
        // the WIFI label.
        return getConnectionTypeLabel(context) + if (model.webInterfaceUrl.isNullOrBlank() || model.isGuest) {
            ""
        } else {
            "\n\n${context.getString(TimelineStrings.q0)}"
        }
    }

    override fun onItemClick(view: View) {
        when(model.connectionType) {
            ConnectionType.WIFI, ConnectionType.LAN, ConnectionType.POWERLINE -> eventHub.post(OpenNetworkDeviceEvent())
            ConnectionType.DECT, ConnectionType.FON -> eventHub.post(OpenSmartHomeEvent())
            // An UNDEFINED connection posts no event, so the click does nothing.
            ConnectionType.UNDEFINED -> return
        }
    }

}
