package de.zalriza.android.fritzapp.settings.fragments

import libraries.LibraryListFragment

class LibrariesFragment : LibraryListFragment() {
    /**
     * Path is relative to the app's assets folder.
     */
    override fun getAssetPath(): String = "libraries.xml"
}
