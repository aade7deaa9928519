/*
 * Looks up the child views once, wires header and action clicks in init, and redraws everything in
 * render whenever the model's message or expand state changes. The colour fields start at 0, a
 * fully transparent ARGB value; render reads them on every call, so a changed colour shows at the
 * next update.
 */
package databinding

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.message.Message
import app.message.MessageViewModel
import app.message.R

/**
 * Binding of layout message, the bar that MessageFragment shows: puts a MessageViewModel's message
 * and expand state with the fragment's colours on the views, and hands header and
 * action clicks back to the model (expand/collapse, dismiss).
 */
class MessageBinding private constructor(val root: View) {
    private val icon: ImageView = root.findViewById(R.id.message_icon)
    private val text: TextView = root.findViewById(R.id.message_text)
    private val collapse: TextView = root.findViewById(R.id.message_collapse)
    private val details: TextView = root.findViewById(R.id.message_details)
    private val action: Button = root.findViewById(R.id.message_action)

    /** Observes the model's data while this owner is started; set it before the model. */
    var lifecycleOwner: LifecycleOwner? = null

    var viewModel: MessageViewModel? = null
        set(value) {
            field = value
            // Without an owner the model is stored but never observed, so the bar never renders.
            val owner = lifecycleOwner ?: return
            // Both LiveData trigger render, which reads both current values, so either change
            // redraws the whole bar.
            value?.message?.observe(owner) { render() }
            value?.expandState?.observe(owner) { render() }
        }

    var backgroundColor = 0
    var textColor = 0
    var iconColor = 0
    var actionColor = 0
    var actionTextColor = 0
    var actionBackgroundColor = 0
    var collapseColor = 0
    var warningBackgroundColor = 0
    var warningTextColor = 0
    var infoBackgroundColor = 0
    var infoTextColor = 0

    init {
        root.findViewById<View>(R.id.message_header).setOnClickListener {
            // A tap on the header toggles: an expanded message collapses, any other state expands.
            viewModel?.run { if (expandState.value == MessageViewModel.ExpandState.EXPANDED) collapse() else expand() }
        }
        action.setOnClickListener { viewModel?.dismiss() }
    }

    private fun render() {
        val model = viewModel ?: return
        // Before any message arrives, render works from Message.EMPTY.
        val message = model.message.value ?: Message.EMPTY
        val expanded = model.expandState.value == MessageViewModel.ExpandState.EXPANDED
        // The whole bar is hidden while the message has no text.
        root.visibility = visibleIf(message.messageText.isNotEmpty())
        root.setBackgroundColor(backgroundColor)
        root.findViewById<View>(R.id.message_card)
            .setBackgroundColor(if (message.isWarning) warningBackgroundColor else infoBackgroundColor)
        text.text = message.messageText
        text.setTextColor(if (message.isWarning) warningTextColor else infoTextColor)
        icon.visibility = visibleIf(message.hasIcon)
        // The image is set only when there is an icon, so a hidden icon keeps its previous
        // drawable.
        if (message.hasIcon) icon.setImageResource(message.iconResId)
        icon.setColorFilter(iconColor)
        // The arrow shows only for collapsible messages with details, pointing up when expanded
        // and down when collapsed.
        collapse.visibility = visibleIf(message.hasDetails && message.collapsible)
        collapse.text = if (expanded) "\u25B2" else "\u25BC"
        collapse.setTextColor(collapseColor)
        details.text = message.detailsText
        details.setTextColor(textColor)
        details.visibility = visibleIf(expanded)
        action.text = message.actionText
        // An action shows when expanded, or also while collapsed if the message has
        // hasActionWithoutDetails.
        action.visibility = visibleIf(message.hasAction && (expanded || message.hasActionWithoutDetails))
        action.setTextColor(actionTextColor)
        action.backgroundTintList = ColorStateList.valueOf(actionBackgroundColor)
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MessageBinding =
            MessageBinding(inflater.inflate(R.layout.message, null, false))
    }
}
