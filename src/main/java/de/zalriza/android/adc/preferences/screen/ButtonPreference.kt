/*
 * Hosts a Compose settings button inside an androidx Preference row. The constructor reads the
 * button type, icon and alignment from XML attributes into three properties. Each of their setters
 * calls notifyChanged, so any later change rebinds the row. onBindViewHolder then fills the row's
 * ComposeView with an optional indented divider above a SettingButton built from those properties.
 */
package de.zalriza.android.adc.preferences.screen

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.preferences.components.SettingButton
import components.SettingItemDivider
import ui.indent.IconIndentMode
import prefs.ComposeIds
import prefs.LinkPreferenceStyleable
import app.theme2.S4AvmTheme

/**
 * Preference that implements a button
 */
class ButtonPreference @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : Preference(context, attrs) {
	var buttonType: IconIndentMode = IconIndentMode.None
		set(value) {
			field = value
			notifyChanged()
		}
	/**
	 * Holds null when no icon is set; the init block turns any resource id of 0 or less into null
	 * before it reaches SettingButton.
	 */
	var iconResId: Int? = 0
		set(value) {
			field = value
			notifyChanged()
		}

	/**
	 * Holds an Alignment, not a Modifier; it is passed to SettingButton as its modifier argument.
	 */
	var modifier: Alignment = Alignment.h()
		set(value) {
			field = value
			notifyChanged()
		}

	init {
		context.obtainStyledAttributes(attrs, LinkPreferenceStyleable.buttonPreference).run {
			buttonType =
				IconIndentMode.entries[getInt(LinkPreferenceStyleable.buttonPreferenceType, 0)]
			iconResId = getResourceId(LinkPreferenceStyleable.buttonPreferenceIcon, 0)

			// Attribute value 0 maps to Alignment.h(), 2 to Alignment.f(), and every other value,
			// including 1, to Alignment.e().
			modifier = when (getInt(LinkPreferenceStyleable.buttonPreferenceAlignment, 0)) {
				0 -> Alignment.h()
				2 -> Alignment.f()
				else -> Alignment.e()
			}
			// The elvis operator binds tighter than <=, so this reads (iconResId ?: 0) <= 0.
			if (iconResId ?: 0 <= 0) iconResId = null
			recycle()
		}
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		with(holder.itemView) {
			findViewById<ComposeView>(ComposeIds.composeView).setContent {
				S4AvmTheme {
					Column(
						modifier = Modifier.background(S4AvmTheme.colors.background)
					) {
						// The divider appears only for a mode other than None that also has a
						// start padding dimension. The pixel dimension is divided by display
						// density to get dp; for example, 32 px at density 2.0 gives 16 dp.
						if (buttonType != IconIndentMode.None) {
							buttonType.startPaddingDimen?.let {
								SettingItemDivider(
									densityIndep = Dp(resources.getDimension(it) / resources.displayMetrics.density)
								)
							}
						}
						SettingButton(
							label = "${super.L()}",
							enabled = super.P(),
							iconId = iconResId,
							modifier = modifier,
							onClick = { super.z()?.l(this@ButtonPreference) }
						)
					}
				}
			}
		}
	}
}
