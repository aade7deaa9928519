/*
 * Binds each library to one inflated row. The holder looks up its five text views once, and each
 * bind fills them from the library at that position, so the list shows exactly the libraries
 * passed in, in their order.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.license.OpenSourceLibrary
import libraryui.R

/**
 * Lists the open-source libraries of the licences screen: name, licence, author, address and
 * description of each.
 */
class LibraryAdapter(
    context: Context?,
    private val libraries: List<OpenSourceLibrary>
) : RecyclerView.Adapter<LibraryAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.library_name)
        val license: TextView = view.findViewById(R.id.library_license)
        val author: TextView = view.findViewById(R.id.library_author)
        val url: TextView = view.findViewById(R.id.library_url)
        val description: TextView = view.findViewById(R.id.library_description)
    }

    /**
     * The row is inflated against the list for its layout parameters but not attached, since
     * RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.library_list_item, parent, false))

    override fun getItemCount(): Int = libraries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val library = libraries[position]
        holder.name.text = library.name
        holder.license.text = library.license
        holder.author.text = library.author
        holder.url.text = library.url
        holder.description.text = library.description
        // Rows are reused, so visibility is set both ways: without the VISIBLE branch, a row that
        // once hid an empty description would stay hidden for a later library that has one.
        holder.description.visibility = if (library.description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
