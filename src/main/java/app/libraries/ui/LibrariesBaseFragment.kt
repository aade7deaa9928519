/*
 * Shows open-source libraries in a vertical RecyclerView. On each view creation it asks the
 * subclass for the data through loadLibraries, sorts it by name and hands it to LibraryAdapter.
 */
package app.libraries.ui

import adapter.LibraryAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import libraryui.R
import app.license.OpenSourceLibrary

/**
 * Shared open-source library list fragment base.
 */
abstract class LibrariesBaseFragment : BaseLayoutFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_libraries

    /**
     * Left empty because the list setup runs in onViewCreated after super has called this.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val librariesRecyclerView = view.findViewById<RecyclerView>(R.id.libraries_recycler_view)
        librariesRecyclerView.layoutManager = LinearLayoutManager(context)
        // loadLibraries runs on the calling thread, so a slow subclass implementation delays
        // showing the view.
        val libraries = sortLibraries(loadLibraries())
        librariesRecyclerView.adapter = LibraryAdapter(context, libraries)
    }

    protected abstract fun loadLibraries(): List<OpenSourceLibrary>

    private fun sortLibraries(libraries: List<OpenSourceLibrary>): List<OpenSourceLibrary> = libraries.sortedWith(::compareLibraryNames)

    /**
     * Every library needs a non-null name, or the !! throws; String.compareTo is case-sensitive,
     * so "Zlib" sorts before "apache".
     */
    private fun compareLibraryNames(left: OpenSourceLibrary, right: OpenSourceLibrary): Int = left.name!!.compareTo(right.name!!)
}
