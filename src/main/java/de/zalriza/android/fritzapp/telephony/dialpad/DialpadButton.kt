/*
 * A dial button that gives haptic feedback on every press and, when the system's dialing-tone
 * setting is on, plays the DTMF tone matching its label. The setting is read each time the view is
 * attached to a window. onTouchEvent starts playback on ACTION_DOWN, before normal click handling.
 * All buttons share one ToneGenerator held in the companion object, and the framework click sound
 * is turned off so only the tone is heard.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.provider.Settings
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton

class DialpadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle) : AppCompatButton(context, attrs, defStyleAttr) {

    private var dtmfToneEnabled = false

    /**
     * Returning false keeps the framework from playing its click sound on top of the DTMF tone.
     */
    override fun isSoundEffectsEnabled(): Boolean {
        return false
    }

    private fun playDtmfTone() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        if (dtmfToneEnabled) {
            // Only the twelve keypad labels map to tones, so "#" plays TONE_DTMF_P. Any other
            // label returns without a tone, although the haptic feedback has already fired.
            val toneType = when (text) {
                "0" -> ToneGenerator.TONE_DTMF_0
                "1" -> ToneGenerator.TONE_DTMF_1
                "2" -> ToneGenerator.TONE_DTMF_2
                "3" -> ToneGenerator.TONE_DTMF_3
                "4" -> ToneGenerator.TONE_DTMF_4
                "5" -> ToneGenerator.TONE_DTMF_5
                "6" -> ToneGenerator.TONE_DTMF_6
                "7" -> ToneGenerator.TONE_DTMF_7
                "8" -> ToneGenerator.TONE_DTMF_8
                "9" -> ToneGenerator.TONE_DTMF_9
                "*" -> ToneGenerator.TONE_DTMF_S
                "#" -> ToneGenerator.TONE_DTMF_P
                else -> return
            }
            // Each press plays a 150 ms tone.
            toneGenerator.startTone(toneType, 150)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any nonzero value enables tones. A missing setting counts as disabled instead of
        // crashing.
        dtmfToneEnabled = try {
            Settings.System.getInt(context.contentResolver, Settings.System.DTMF_TONE_WHEN_DIALING) != 0
        } catch (snf: Settings.SettingNotFoundException) {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The tone plays on press-down rather than release. The event is still passed to super, so
        // clicks and long clicks keep working.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            playDtmfTone()
        }
        return super.onTouchEvent(event)
    }

    companion object {

        /**
         * Created once when the companion loads, at maximum volume on the DTMF stream, and reused
         * by every button instance.
         */
        private val toneGenerator = ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME)
    }
}
