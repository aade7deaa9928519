/*
 * An input field that shrinks its text size, once, until its hint fits within the width left after
 * padding and compound drawables. onMeasure starts the fit once the view has been laid out with a
 * width. fitTextToWidth then lowers the size one sp at a time, measuring the hint with a private
 * Paint, down to a floor of 12 sp divided by the font scale.
 */
package de.zalriza.android.adc.molecules

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.roundToInt
import androidx.core.util.TypedValueCompat

class AvmFittingTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs) {

    private val fontScale = getFontScale()
    /**
     * With fontScale 1.5 the floor is 12 / 1.5 = 8 sp.
     */
    private val minTextSize = 12f / fontScale // in sp

    private val textBounds = Rect()
    private var fitted = false
    private var paint: Paint = Paint()

    init {
        // The typeface is copied only once, so later typeface changes do not reach the
        // measurements.
        paint.typeface = typeface
    }

    private fun pxToSp(px: Float): Float {
        return TypedValueCompat.pxToSp(px, context.resources.displayMetrics)
    }

    private fun getFontScale(): Float {
        return context.resources.configuration.fontScale
    }

    private fun getAvailableTextWidth(): Int {
        val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
        val startDrawableWidth = drawables[0]?.bounds?.width() ?: 0
        val endDrawableWidth = drawables[2]?.bounds?.width() ?: 0

        // Example: width 600, padding 24 + 24, fontScale 1.5 and no drawables give 600 − 72 = 528.
        val totalDrawablesWidth = (startDrawableWidth + endDrawableWidth) * fontScale
        val paddingHorizontal = (paddingStart + paddingEnd) * fontScale
        val textWidth = width - paddingHorizontal.roundToInt() - totalDrawablesWidth.roundToInt()

        return textWidth
    }

    private fun fitTextToWidth(editTextFieldWidth: Int) {
        // Only the hint is measured, never the entered text.
        val text = hint.toString()

        // since setTextSize always applies toPx, multiply scale to adjust without further UI testing.
        // Setting textSize causes a refresh, so we need to know the actual value after the whole preparation.
        textSize = pxToSp(textSize) * fontScale

        paint.textSize = textSize
        paint.getTextBounds(text, 0, text.length, textBounds)

        // Reaching the floor sets the size to it and stops, even if the hint is still too wide.
        while (textBounds.width() > editTextFieldWidth) {
            if (pxToSp(textSize) > minTextSize) {
                textSize = pxToSp(textSize) - 1
                paint.textSize = textSize
                paint.getTextBounds(text, 0, text.length, textBounds)
            } else {
                textSize = minTextSize
                // Break
                return
            }
        }
    }

    private fun fitTextIfNeeded(): Boolean {
        val availableTextWidth = getAvailableTextWidth()

        if (availableTextWidth > 0) {
            fitTextToWidth(availableTextWidth)
            return true
        }

        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Call super to ensure proper layout and size measurement
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Check if text needs fitting
        if (!fitted && width > 0) {
            // width comes from the last layout, so nothing is fitted before the first one; the
            // flag is set only when a positive available width allowed the fit.
            fitted = fitTextIfNeeded()
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object
}
