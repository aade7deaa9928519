package de.zalriza.android.adc.preferences.screen

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.telbevia.TelbeViaViewModel
import prefs.ComposeIds
import widgets.FritzBoxClickListener
import widgets.FritzBoxSelection

class TelbeViaPreference(context: Context, attributeSet: AttributeSet?) : Preference(context, attributeSet) {
	/**
	 * Exposed so callers can update the state rendered by FritzBoxSelection.
	 */
	val state = TelbeViaViewModel()

	/**
	 * Must be set before the user searches again or selects a box; either callback throws
	 * otherwise.
	 */
	private lateinit var onClickListener: FritzBoxClickListener

	fun setOnClickListener(listener: FritzBoxClickListener) {
		onClickListener = listener
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		// The item view is made unclickable so that taps are handled only by the compose content's
		// own callbacks.
		holder.itemView.isClickable = false
		(holder.itemView.findViewById(ComposeIds.composeView) as ComposeView).setContent {
			FritzBoxSelection(
				state = state,
				searchAgain = {
					if (!::onClickListener.isInitialized) error("Call setOnClickListener first!")
					onClickListener.searchAgain()
				},
				selectBox = { uuid ->
					if (!::onClickListener.isInitialized) error("Call setOnClickListener first!")
					onClickListener.selectBox(uuid)
				}
			)
		}
	}
}
