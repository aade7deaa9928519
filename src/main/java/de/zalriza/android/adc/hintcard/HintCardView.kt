/*
 * Hint card view that inflates its binding directly into itself, then reads the HintCardText
 * attribute from XML and applies it with setHintCardText.
 */
package de.zalriza.android.adc.hintcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import hintcardbinding.HintCardBinding
import hintcardres.HintCardStyleable
import app.res.setHintCardText

class HintCardView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    internal val inflater: LayoutInflater = LayoutInflater.from(context)
    val viewBinding: HintCardBinding = HintCardBinding.inflate(inflater, this, true)

    init {
        val a = context.obtainStyledAttributes(attributeSet, HintCardStyleable.HintCard)
        val text = a.getString(HintCardStyleable.HintCardText)
        // A missing attribute yields null, so the text is left as the inflated layout set it.
        if (text != null) {
            this.setHintCardText(text)
        }
        a.recycle()
    }
}
