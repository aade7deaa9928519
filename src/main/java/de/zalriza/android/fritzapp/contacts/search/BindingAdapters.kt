/*
 * Shows highlighted text in a TextView when a non-empty spannable is given, and otherwise shows
 * the plain text. The method is exposed as a static method for callers.
 */
package de.zalriza.android.fritzapp.contacts.search

import android.text.SpannableStringBuilder
import android.widget.TextView

class BindingAdapters {
    companion object {
        @JvmStatic
        fun setEmphasizedText(textView: TextView, normalText: String, emphasizedText: SpannableStringBuilder?) {
            fun applyNormalText() {
                textView.text = normalText
            }
            // A null emphasized text and an empty one both fall back to normalText, so a cleared
            // highlight shows the plain value.
            emphasizedText?.let {
                if (it.isEmpty()) {
                    applyNormalText()
                } else {
                    textView.text = emphasizedText
                }
            } ?: applyNormalText()
        }
    }
}
