/*
 * These ids must exist in the inflated login layout, or lookups by them return null.
 */
package res

import de.zalriza.android.fritzapp.R

/**
 * Views of the box login form that the login screen looks up by id.
 */
object ViewIds {
    val passwordInput = R.id.passwordInput
    val passwordLayout = R.id.passwordLayout
    val userList = R.id.userList
}
