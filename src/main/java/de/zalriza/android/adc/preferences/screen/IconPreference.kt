/*
 * Shows a preference row whose Compose content is an IconPreferenceItem with a title, a subtitle,
 * a coloured and optionally highlighted icon, and a preview text. The init block fills four
 * properties from XML attributes; each setter calls notifyChanged so that a later change rebinds
 * the row. A missing icon attribute throws IllegalArgumentException at construction, and a row
 * layout without the ComposeView throws it at bind.
 */
package de.zalriza.android.adc.preferences.screen

import android.content.Context
import android.util.AttributeSet
import androidx.compose.ui.platform.ComposeView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import prefs.ColorResources
import prefs.ComposeIds
import prefs.LinkPreferenceStyleable
import app.theme2.S4AvmTheme
import util.ResourceUtils
import widgets.IconPreferenceItem

/**
 * Preference that shows an icon beside its title and summary
 */
class IconPreference @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : Preference(context, attrs) {
	private val layoutId = ComposeIds.composeView
	private val attributeIds = LinkPreferenceStyleable.iconPreference

	var prevIconId = 0
		set(value) {
			field = value
			notifyChanged()
		}

	/**
	 * The init block replaces this with the attribute colour or, when that is absent, with
	 * ColorResources.defaultIconColor.
	 */
	var iconColor: Int = 0x3f464c
		set(value) {
			field = value
			notifyChanged()
		}

	var highlighted: Boolean = false
		set(value) {
			field = value
			notifyChanged()
		}

	var text: String = ""
		set(value) {
			field = value
			notifyChanged()
		}

	init {
		val defaultColor = ResourceUtils.getColor(context, ColorResources.defaultIconColor)
		context.obtainStyledAttributes(attrs, attributeIds).run {
			prevIconId = getResourceId(LinkPreferenceStyleable.iconPreferencePrevIconId, 0)
			iconColor = getColor(LinkPreferenceStyleable.iconPreferenceIconColor, defaultColor)
			highlighted = getBoolean(LinkPreferenceStyleable.iconPreferenceHighlighted, false)
			// An absent text attribute gives an empty string rather than null.
			text = getString(LinkPreferenceStyleable.iconPreferenceText) ?: ""
			recycle()
		}
		// getResourceId returns 0 when the attribute is absent, so a preference declared without
		// an icon fails here.
		if (prevIconId == 0) throw IllegalArgumentException("IconPreference without app:prevIconId element")
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		// findViewById returns null when the bound layout has no view with this id, and that null
		// leads to the throw below.
		holder.itemView.findViewById<ComposeView>(layoutId)?.let {
			it.setContent {
				S4AvmTheme {
					IconPreferenceItem(
						title = "${super.L()}",
						subtitle = super.J()?.toString(),
						prevIconId = prevIconId,
						prevIconColor = iconColor,
						prevIconHighlighted = highlighted,
						previewText = text,
						onClick = { super.z()?.l(this@IconPreference) }
					)
				}
			}
		} ?: throw IllegalArgumentException("IconPreference without app:layout element")
	}
}
