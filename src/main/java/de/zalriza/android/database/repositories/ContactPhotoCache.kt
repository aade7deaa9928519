/*
 * Keeps downloaded items as files under the app's "contactphotos" directory, with one hashed
 * subdirectory per box and one hashed file per item. The object's monitor guards the map of
 * in-progress downloads. fetchItem's first caller for an item writes the file under an
 * ItemLockContext write lock, while later callers block on its read lock and then get the file or
 * the same exception. initialise must run before any public call, or checkInitialised throws.
 */
package de.zalriza.android.database.repositories

import android.content.Context
import de.zalriza.android.fundamentals.logger.FileLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantReadWriteLock

object ContactPhotoCache {

    private val TAG = ContactPhotoCache::class.qualifiedName
    /**
     * Holds only downloads still running, keyed by itemKey; read and changed only while holding
     * this object's monitor.
     */
    private val activeItems = mutableMapOf<String, ItemLockContext>()
    private lateinit var repoDirectory: File

    fun fetchItem(
        boxId: String,
        itemId: String,
        download: (BufferedOutputStream) -> Unit
    ): File {
        checkInitialised()
        val itemKey = boxId.itemKey(itemId)
        val existingLock: ItemLockContext?
        val newLock: ItemLockContext?
        // find an existing download or initiate a new one
        // the lock ensures no download is initiated twice
        synchronized(this) {
            // Looking up, creating and registering the context in one monitor block means two
            // callers can never both start the same download.
            existingLock = activeItems[itemKey]
            if (existingLock == null) {
                // no running download here, we're the first
                newLock = ItemLockContext(boxId, itemId)
                // A finished file is returned at once, but only when no download for it is
                // registered.
                if (newLock.file.isFile) {
                    // the file already exists, we're done!
                    return newLock.file
                }
                // The write lock is taken before the context enters the map, so any waiter that
                // finds it blocks until endInsert.
                newLock.beginInsert()
                activeItems[itemKey] = newLock
            } else {
                newLock = null
            }
        }
        // we have an existing lock, so we just wait for it to finish
        if (existingLock != null) return existingLock.awaitFile()
        // we've got the new lock, initiate the download
        newLock!!
        checkNotNull(newLock.stream)
        try {
            download(newLock.stream!!)
        } catch (ex: Exception) {
            // there was a download error
            newLock.setError(ex)
            throw ex
        } finally {
            // Removal and endInsert share one monitor block, so a new caller sees either the
            // registered context or the final file state, never a half-written file.
            synchronized(this) {
                // we're publishing the file at the end
                activeItems.remove(itemKey)
                newLock.endInsert()
            }
        }
        return newLock.file
    }

    /**
     * Gathers matching keys first and removes them afterwards, since removing while iterating the
     * key set would throw.
     */
    @Synchronized
    fun clearBox(boxId: String) {
        checkInitialised()
        val listOfItems = mutableListOf<String>()
        for (boxKey in activeItems.keys) {
            // The prefix is the box hash plus "-", for example "17862-" for box "abc".
            if (boxKey.startsWith(boxId.itemKey())) {
                listOfItems.add(boxKey)
            }
        }
        for (itemKey in listOfItems) {
            val removedItem = activeItems.remove(itemKey)
            removedItem?.stream?.close()
        }
        boxDirectory(boxId).deleteRecursively()
    }

    // no item lock is taken here, just check if it's there
    // if not, return null
    @Synchronized
    fun getCachedFile(boxId: String, itemId: String): File? {
        checkInitialised()
        // A registered download means the file may be partial, so null is returned rather than
        // waiting.
        if (activeItems.containsKey(boxId.itemKey(itemId))) return null

        val itemFile = boxId.itemFile(itemId)
        if (!itemFile.isFile) return null
        return itemFile
    }

    fun initialise(context: Context) {
        // Repeated calls return early, so the directory setup and deletion run once per process.
        if (::repoDirectory.isInitialized) return
        val newDirectory = File(context.filesDir.path, "contactphotos")
        if (!newDirectory.exists()) newDirectory.mkdirs()
        if (!newDirectory.isDirectory) {
            throw IllegalArgumentException("not a directory: ${newDirectory.path}")
        }
        repoDirectory = newDirectory
        deleteDeprecatedFiles()
    }

    /**
     * Creates the box directory on every call when it is missing, so building any item file path
     * also creates its directory.
     */
    private fun boxDirectory(boxId: String): File {
        val newDirectory = File(repoDirectory, boxId.hashName())
        if (!newDirectory.exists()) newDirectory.mkdirs()
        if (!newDirectory.isDirectory)
            throw IllegalArgumentException("not a directory: ${newDirectory.path}")

        return newDirectory
    }

    private fun String.hashName() =
        Integer.toHexString(requireNotEmpty(this).hashCode())

    private fun requireNotEmpty(string: String): String {
        require(string.isNotEmpty())
        return string
    }

    private fun String.itemFile(itemId: String) = File(boxDirectory(this), itemId.hashName())

    private fun String.itemKey(itemId: String? = null) = "${hashName()}-${itemId?.hashName() ?: ""}"

    /**
     * Only regular files directly inside the cache root are removed; box subdirectories stay, and
     * exceptions are logged rather than thrown.
     */
    private fun deleteDeprecatedFiles() {
        val fileList = repoDirectory.listFiles(::isRegularFile)
        if (fileList != null) {
            for (file in fileList) {
                try {
                    file.delete()
                } catch (ex: Exception) {
                    FileLogger.W(TAG, "cannot delete deprecated cache file", ex)
                }
            }
        }
    }

    private fun isRegularFile(file: File?) = file != null && file.isFile

    private fun checkInitialised() {
        if (!::repoDirectory.isInitialized) error("call initialise before using it")
    }

    private class ItemLockContext(boxId: String, itemId: String) {
        val file = boxId.itemFile(itemId)
        private val lock = ReentrantReadWriteLock()
        var stream: BufferedOutputStream? = null
            private set
        private var error: Exception? = null

        /**
         * The check forbids a second beginInsert on one context, and opening the stream truncates
         * any existing file.
         */
        fun beginInsert() {
            FileLogger.D(TAG, "ItemLockContext: begin insert ${file.name}")
            check(stream == null)
            lock.writeLock().lock()
            stream = BufferedOutputStream(FileOutputStream(file))
        }

        /**
         * Must run on the thread that called beginInsert, because that thread owns the write lock;
         * fetchItem keeps both on one thread.
         */
        fun endInsert() {
            FileLogger.D(TAG, "ItemLockContext: end insert ${file.name}")
            try {
                stream?.close()
            } catch (ex: Exception) {
            }
            if (error != null) {
                file.delete()
            }
            lock.writeLock().unlock()
        }

        fun awaitFile(): File {
            FileLogger.D(TAG, "ItemLockContext: wait for ${file.name}")
            // The read lock is taken and released at once only to wait for the writer; taking it
            // also makes the stored error visible.
            val readLock = lock.readLock()
            readLock.lock()
            readLock.unlock()
            FileLogger.D(
                TAG,
                "ItemLockContext: done waiting for ${file.name}: success==${error == null}"
            )
            error?.apply { throw this }

            return file
        }

        fun setError(error: Exception?) {
            this.error = error
        }
    }
}
