/*
 * Copies the text as a plain clip with no label, and does nothing when the clipboard service is
 * unavailable.
 */
package utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Puts text on the system clipboard.
 */
object ClipboardUtils {
    fun copy(context: Context, text: String) {
        ContextCompat.getSystemService(context, ClipboardManager::class.java)
            ?.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
