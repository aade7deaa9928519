package de.zalriza.android.core.boxconnection

import java.io.File

internal object FileUtils {
    /**
     * Deletes a file, if present. All exceptions are silently caught and ignored.
     */
    fun deleteFile(file: File) = deleteFileSilently(file)

    /**
     * Sets the modification time to now; any exception is ignored.
     */
    fun touchFile(file: File) = touchFileSilently(file)

    private fun deleteFileSilently(file: File) {
        try {
            // Directories are never deleted, only regular files.
            if (file.isFile) {
                file.delete()
            }
        } catch (e: Exception) {
            // no-op
        }
    }

    private fun touchFileSilently(file: File) {
        try {
            file.setLastModified(System.currentTimeMillis())
        } catch (e: Exception) {
            // no-op
        }
    }
}
