/*
 * Supplies the title, subtitle, icon and button for an action entry in the timeline. Each value is
 * read from the wrapped model and app resources when it is requested. The only event it emits is
 * an EmptyEvent, posted on the event bus when its button is pressed.
 */
package app.timeline.items

import android.content.Context
import android.graphics.drawable.Drawable
import app.timeline.ActionItemModel
import app.timeline.event.EmptyEvent
import app.model.ProductType
import buttons.ButtonConfig
import de.zalriza.android.adc.molecules.AvmButton
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineArrays
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings
import formatting.BoxNameFormatter
import androidx.core.content.ContextCompat as ResourceUtils

class ActionButtonItem(entry: ActionItemModel, eventHub: EventBus, adapterPosition: Int) : BaseItem<ActionItemModel>(entry, eventHub, adapterPosition) {


    fun getTitle(context: Context) : String {
        return context.getString(TimelineStrings.ACTION_TITLE, model.productName, model.productIndex)
    }

    fun getSubtitle(context: Context) : String {
        val names = context.resources.getStringArray(TimelineArrays.PRODUCT_NAMES)
        // The formatter receives the whole product-name array plus the entry's index and the box
        // product type; a null result makes the !! throw a NullPointerException.
        return BoxNameFormatter.format(
            names,
            model.productIndex,
            productType = ProductType.BOX
        )!!
    }

    fun getIcon(context: Context) : Drawable? {
        return ResourceUtils.getDrawable(context, TimelineResIds.ICON_ACTION)
    }

    fun createButton() : ButtonConfig {
        // A new configuration is built on every call, and its click lambda captures the item's
        // event bus.
        return ButtonConfig(
            onClick = { eventHub.post(EmptyEvent()) },
            buttonStyle = AvmButton.ButtonType.GRADIENT,
            labelRes = TimelineStrings.ACTION_BUTTON_LABEL
        )
    }

}
