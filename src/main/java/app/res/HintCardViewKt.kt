/*
 * Adds a HintCardView extension that sets its hint text.
 */
@file:JvmName("HintCardViewKt")

package app.res

import de.zalriza.android.adc.hintcard.HintCardView

fun HintCardView.setHintCardText(text: String) {
   viewBinding.hintText.text = text
}
