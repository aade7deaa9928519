/*
 * Chooses the title and message of an error row from the model's type, and for type 102 also from
 * its error code. Both getters branch on the same types, so a new type must be handled in each.
 * The two private formatters map error codes to strings that embed the friendly name.
 */
package app.timeline.items

import android.content.Context
import android.content.res.Resources
import app.timeline.ErrorItemModel
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.TimelineArrays
import de.zalriza.android.adc.timeline.TimelineStrings
import formatting.BoxNameFormatter

/**
 * The item that displays an error message.
 *
 */
class ErrorItem(entry: ErrorItemModel, eventHub: EventBus, adapterPosition: Int) : BaseItem<ErrorItemModel>(entry, eventHub, adapterPosition) {


    fun getTitle(context: Context) : String {
        when(model.type) {
            102 -> return formatErrorTitle(context.resources, model.errorCode, model.friendlyName)
            500 -> return context.getString(TimelineStrings.TITLE_CODE_500)
            502 -> return context.getString(TimelineStrings.TITLE_CODE_502)
            else -> {
                // Any other type looks up a name in the error-type array by typeIndex; a null
                // formatter result throws at the !!.
                val names = context.resources.getStringArray(TimelineArrays.ERROR_TYPE_NAMES)
                return BoxNameFormatter.format(
                    names,
                    model.typeIndex
                )!!
            }
        }
    }

    fun getMessage(context: Context) : String {
        // For unlisted types, the friendly name itself is the message.
        when(model.type) {
            102 -> return formatErrorMessage(context.resources, model.errorCode, model.friendlyName)
            500 -> return context.getString(TimelineStrings.MESSAGE_CODE_500)
            502 -> return context.getString(TimelineStrings.MESSAGE_CODE_502)
            else -> return model.friendlyName
        }
    }

    /**
     * Codes 4 and 5 share one string, and any other code gets the default title with the box name
     * inserted.
     */
    private fun formatErrorTitle(resources: Resources, errorCode : Int, boxName: String) : String = when(errorCode) {
        1 -> resources.getString(TimelineStrings.TITLE_CODE_1, boxName)
        2 -> resources.getString(TimelineStrings.TITLE_CODE_2, boxName)
        3 -> resources.getString(TimelineStrings.TITLE_CODE_3, boxName)
        4, 5 -> resources.getString(TimelineStrings.TITLE_CODE_4_5, boxName)
        else -> resources.getString(TimelineStrings.TITLE_CODE_DEFAULT, boxName)
    }

    /**
     * Unlike the title, an unmatched code is returned as its digits; for example, errorCode 7
     * gives the message "7".
     */
    private fun formatErrorMessage(resources: Resources, errorCode : Int, boxName: String) : String = when(errorCode) {
        1 -> resources.getString(TimelineStrings.MESSAGE_CODE_1, boxName)
        2 -> resources.getString(TimelineStrings.MESSAGE_CODE_2, boxName)
        3 -> resources.getString(TimelineStrings.MESSAGE_CODE_3, boxName)
        4, 5 -> resources.getString(TimelineStrings.MESSAGE_CODE_4_5, boxName)
        else -> errorCode.toString()
    }

}
