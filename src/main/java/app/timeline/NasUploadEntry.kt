/*
 * Holds a NAS upload event for the timeline: the target folder, an upload time and the file names.
 * Equality and hashing are built from those three values only.
 */
package app.timeline

import kotlin.reflect.KMutableProperty0

class NasUploadEntry : BaseEntry(), PropertyHolder {

    var uploadFolder = ""
    /**
     * This field is private, so it can only be set inside this class, yet it still counts in
     * equals and hashCode.
     */
    private var uploadTimestamp: Long = 0
    var files: List<String> = listOf()
    private var fileProperties: ArrayList<KMutableProperty0<out Any>> = arrayListOf()
    private var type: Int = 0

    override val viewType: Int
        get() = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NasUploadEntry) return false

        if (uploadFolder != other.uploadFolder) return false
        if (uploadTimestamp != other.uploadTimestamp) return false
        if (files != other.files) return false

        return true
    }

    /**
     * With every field at its default (empty folder, 0 and an empty list), the result is 31 × (31
     * × 0 + 0) + 1 = 1, because an empty list hashes to 1.
     */
    override fun hashCode(): Int {
        var result = uploadFolder.hashCode()
        result = 31 * result + uploadTimestamp.hashCode()
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String {
        return "NasUploadEntry(uploadFolder=$uploadFolder, uploadTimestamp=$uploadTimestamp, files=$files)"
    }

    override val properties: ArrayList<KMutableProperty0<out Any>>
        get() = fileProperties

}
