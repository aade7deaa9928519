/*
 * Backs a timeline message row with up to two optional buttons, a pair of labels and an icon, all
 * taken from the model's resource ids. Both buttons report clicks through the same event type
 * along with the model's tag. The two clicks differ only in the action value, primary or
 * secondary.
 */
package app.timeline.items

import android.content.Context
import android.graphics.drawable.Drawable
import app.timeline.ButtonsItemModel
import app.timeline.event.AppMessageClickedEvent
import buttons.ButtonConfig
import de.zalriza.android.adc.molecules.AvmButton
import de.zalriza.android.adc.timeline.EventBus
import androidx.core.content.ContextCompat as ResourceUtils

class ButtonsItem(
    model : ButtonsItemModel,
    eventHub: EventBus,
    adapterPosition: Int
) : BaseItem<ButtonsItemModel>(
    model,
    eventHub,
    adapterPosition
) {
    /**
     * Null when the model has no primary button resource, so no button is offered; the secondary
     * button follows the same rule.
     */
    val primaryButton: ButtonConfig? = model.primaryButtonRes?.let {
        ButtonConfig(
            onClick = { eventHub.post(AppMessageClickedEvent(AppMessageClickedEvent.MessageAction.PRIMARY, model.tag)) },
            buttonStyle = AvmButton.ButtonType.GRADIENT,
            labelRes = it
        )
    }

    val secondaryButton: ButtonConfig? = model.secondaryButtonRes?.let {
        ButtonConfig(
            onClick = { eventHub.post(AppMessageClickedEvent(AppMessageClickedEvent.MessageAction.SECONDARY, model.tag)) },
            buttonStyle = AvmButton.ButtonType.TERTIARY,
            labelRes = it
        )
    }

    fun getPrimaryLabel(context: Context): String {
        return context.getString(model.primaryLabelRes)
    }

    fun getIcon(context: Context): Drawable? {
        // A resource id of 0 is treated as no icon and yields null without a lookup.
        return if(model.iconRes == 0) null else ResourceUtils.getDrawable(context, model.iconRes)
    }

    fun getSecondaryLabel(context: Context): String {
        return context.getString(model.secondaryLabelRes)
    }

}
