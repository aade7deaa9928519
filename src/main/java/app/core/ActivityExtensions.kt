/*
 * Adds an Activity extension that hides the soft keyboard for the focused view. It does nothing
 * when no view has focus.
 */
package app.core

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

fun Activity.hideKeyboard() {
    currentFocus?.let {
        val inputManager = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
        inputManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
