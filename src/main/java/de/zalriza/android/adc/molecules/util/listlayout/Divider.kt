/*
 * Builds a FrameLayout that reads an indent mode from XML attributes. When that mode supplies a
 * start padding dimension, it adds one full-width child view filled with the divider colour, sized
 * to the divider height and indented from the start by that padding.
 */
package de.zalriza.android.adc.molecules.util.listlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import dimens.PaddingDimens
import resources.Colors
import resources.Styleables
import ui.indent.IconIndentMode

/**
 * A simple view compatible with legacy (non-compose) UI. Displays a divider "line" with a start padding offset.
 */
class Divider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
	private val dividerStyle: IconIndentMode

	init {
		context.obtainStyledAttributes(attrs, Styleables.divider).run {
			// The attribute value is used as an index into IconIndentMode.entries; when the
			// attribute is unset it falls back to 0, the first entry.
			dividerStyle = IconIndentMode.entries[getInt(Styleables.dividerIndentMode, 0)]
			recycle()
		}
		// A mode without a start padding dimension adds no child, so the layout stays empty.
		dividerStyle.startPaddingDimen?.let {
			val paddingStart = resources.getDimension(it).toInt()
			val height = resources.getDimension(PaddingDimens.dividerHeight).toInt()
			addView(
				View(context).apply {
					setBackgroundColor(ContextCompat.getColor(context, Colors.dividerColor))
				},
				ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).apply {
					marginStart = paddingStart
				}
			)
		}
	}
}
