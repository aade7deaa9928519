/*
 * The row layout for each entry of the list found by ViewIds.userList.
 */
package res

import de.zalriza.android.fritzapp.R

/**
 * Layouts that the box login screen inflates by id.
 */
object LayoutIds {
    val userListItem = R.layout.box_login_user_list_item
}
