package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Shows the notice a screen has for the user; screens without one keep this empty.
     */
    open fun showNotice() {
    }
}
