package de.zalriza.android.adc.preferences.screen

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.telbevia.TelbeViaSettings
import app.telbevia.TelbeViaViewModel
import resources.ComposeIds
import telbevia.TelbeViaPreferenceListener

class TelbeViaPreference(context: Context, attributeSet: AttributeSet?) : Preference(context, attributeSet) {
	/**
	 * Exposed so callers can update the state rendered by TelbeViaSettings.
	 */
	val state = TelbeViaViewModel()

	/**
	 * Must be set before the user opens the web interface or copies the address; either callback
	 * throws otherwise.
	 */
	private lateinit var onClickListener: TelbeViaPreferenceListener

	fun setClickListener(listener: TelbeViaPreferenceListener) {
		onClickListener = listener
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		// The item view is made unclickable so that taps are handled only by the compose content's
		// own callbacks.
		holder.itemView.isClickable = false
		(holder.itemView.findViewById(ComposeIds.composeView) as ComposeView).setContent {
			TelbeViaSettings(
				telbeViaViewModel = state,
				onClickOpenBoxGui = {
					if (!::onClickListener.isInitialized) error("Call setClickListener first!")
					onClickListener.onOpenWebInterface()
				},
				onClickCopyBranoLiaAddress = { address ->
					if (!::onClickListener.isInitialized) error("Call setClickListener first!")
					onClickListener.onBranoLiaAddress(address)
				}
			)
		}
	}
}
