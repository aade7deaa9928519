/*
 * Holds dialpad state for the layout binding: whether dialing is enabled, and a one-shot event
 * carrying text to insert. Button clicks go through captureButtonText and long clicks through
 * attachLongClick with textChangeListener, and both publish the text on inputText for a single
 * observer to consume.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent

class DialpadComponentViewModel : ViewModel() {

    val enabledState = MutableLiveData(false)

    val inputText = SingleLiveEvent<String>()

    /**
     * Passed as the delegate to attachLongClick, so a long-pressed button can publish alternate
     * text.
     */
    val textChangeListener = { text: CharSequence ->
        inputText.value = text.toString()
    }

    /**
     * The view must be a TextView, or the cast throws. A button with empty text throws
     * IllegalStateException instead of publishing.
     */
    fun captureButtonText(view: View) {
        val buttonText = (view as TextView).text

        inputText.value = buttonText.takeIf { it.isNotEmpty() }?.toString()
                ?: error("Dialpad button text cannot be empty.")
    }

    companion object {

        /** A long click on [view] hands [text] to [delegate]. */
        @JvmStatic
        fun attachLongClick(view: View, delegate: (CharSequence) -> Unit, text: CharSequence) {
            view.setOnLongClickListener {
                delegate(text)
                // Returning true consumes the long click, so the ordinary click does not also
                // fire.
                true
            }
        }
    }

}
