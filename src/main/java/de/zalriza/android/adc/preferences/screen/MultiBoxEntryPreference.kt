/*
 * Shows one entry as a Compose-rendered preference backed by a MultiBoxViewModel that lives as
 * long as the preference. An optional TelbeViaInfo given at construction is pushed into that
 * state; the XML constructor passes none. Changing onDelete or onConfigure triggers a rebind, and
 * each bind hands the current state, the active flag and both callbacks to the MultiBoxEntry
 * composable.
 */
package de.zalriza.android.adc.preferences.screen

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.telbevia.model.TelbeViaInfo
import app.preferences.MultiBoxEntryPreference as MultiBoxEntry
import app.preferences.MultiBoxViewModel
import resources.ComposeIds
import resources.DefaultResources

class MultiBoxEntryPreference(
    context: Context,
    telbeVia: TelbeViaInfo? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.preferenceStyle,
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val state = MultiBoxViewModel()
    val active = false
    var onDelete: (() -> Unit)? = null
        set(value) {
            field = value
            notifyChanged()
        }
    var onConfigure: (() -> Unit)? = null
        set(value) {
            field = value
            notifyChanged()
        }

    init {
        layoutResource = DefaultResources.layoutResId
        telbeVia?.let { state.updateTelbeVia(it) }
    }

    // Inflated from XML for <MultiBoxEntryPreference attr="value"/>
    constructor(context: Context, attrs: AttributeSet) : this(
        context,
        telbeVia = null,
        attrs
    )

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Set after the base bind so taps on the row no longer trigger the Preference's own click;
        // interaction is left to the composable's callbacks.
        holder.itemView.isClickable = false
        val composeView: ComposeView =
            holder.itemView.findViewById(ComposeIds.preferenceComposable)
        composeView.setContent {
            MultiBoxEntry(state, active, onDelete, onConfigure)
        }

    }
}
