/*
 * Supplies the base fragment's library list by reading the XML asset named by the subclass into
 * LibraryList with a Persister. The stream is closed in finally whether parsing succeeds or not.
 */
package app.libraries.ui

import java.io.IOException
import java.io.InputStream
import app.license.LibraryList
import app.license.OpenSourceLibrary
import logging2.AppLog
import org.simpleframework.xml.core.Persister

/**
 * Shared XML-backed open-source library loader.
 */
abstract class LibrariesXmlBaseFragment : LibrariesBaseFragment() {

    override fun loadLibraries(): List<OpenSourceLibrary> {
        var inputStream: InputStream? = null
        try {
            inputStream = requireActivity().assets.open(assetXmlName)
            // A missing librariesList element yields an empty list rather than null.
            return Persister().read(LibraryList::class.java, inputStream).librariesList ?: emptyList()
        } catch (e: Exception) {
            AppLog.logError(TAG, "", e)
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLog.logError(TAG, "", e)
            }
        }
        // Reached only after a logged open or parse failure, so any error leaves the list empty
        // instead of crashing.
        return ArrayList()
    }

    protected abstract val assetXmlName: String

    companion object {
        private const val TAG = "LibrariesXmlBaseFragment"
    }
}
