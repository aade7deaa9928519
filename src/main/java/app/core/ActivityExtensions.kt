package app.core

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import v1.a_2

fun Activity.hideKeyboard() {
    // Does nothing when no view has focus.
    currentFocus?.let {
        // Fails with a NullPointerException if the input service is unavailable.
        val inputManager = a_2.m(this, InputMethodManager::class.java)!!
        inputManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
