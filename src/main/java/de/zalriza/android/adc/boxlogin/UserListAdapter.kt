/*
 * Shows a box's users in a dropdown, with each row inflated from the given layout and showing only
 * the user's name. Its filter never narrows the list. It turns a chosen UserData into its user
 * name, which is the text a picked entry leaves in the field.
 */
package de.zalriza.android.adc.boxlogin

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.box.UserData

/**
 * The users of a box for the login form's user list (moved out of BoxLoginDialog, which is not
 * built, so that the login screen can use it).
 */
class UserListAdapter(
    context: Context,
    private val layoutResId: Int,
    private val items: List<UserData>
) : ArrayAdapter<UserData>(context, layoutResId, items) {

    /**
     * Filtering is disabled so the dropdown always lists every user, regardless of what has
     * been typed.
     */
    override fun getFilter(): Filter = EmptyFilter()

    /**
     * Created on first use from the adapter's context, then reused for every row.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is ignored, so no view holder is
        // kept.
        val view = inflater.inflate(layoutResId, null)
        // items is the list handed to the base ArrayAdapter, so position indexes it directly.
        val userName = items[position].userName
        // If the row layout has no view with this id, the name is simply not shown.
        val textView = view?.findViewById<TextView>(BoxLoginIds.userListItemName)
        textView?.text = userName

        return view!!
    }

    private class EmptyFilter : Filter() {

        override fun convertResultToString(resultValue: Any?): CharSequence {
            return if (resultValue is UserData) {
                // Selecting a suggestion puts its user name into the text field, not the
                // object's toString.
                super.convertResultToString(resultValue.userName)
            } else {
                // Anything else gets the base conversion: an empty string for null, otherwise
                // toString.
                super.convertResultToString(resultValue)
            }
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Returns empty results and publishes nothing, so the list is never narrowed.
            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

        }
    }
}
