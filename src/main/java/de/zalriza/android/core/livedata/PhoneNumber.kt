/*
 * Holds a phone number with an optional label, parcels both strings in a fixed order, and packs
 * lists into one comma-separated string in which each item is the number, optionally followed by a
 * bar and the encoded label.
 */
package de.zalriza.android.core.livedata

import android.os.Parcel
import android.os.Parcelable

@Suppress("UNUSED")
data class PhoneNumber(val number: String, val label: String) : Parcelable {
    /**
     * With label Home and number 123, this gives Home (123).
     */
    val labelWithNumber get() = if (label.isEmpty()) number else "$label ($number)"

    fun getLabelOrNumber() = if (label.isEmpty()) number else label

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(label)
    }

    class PhoneNumberCreator : Parcelable.Creator<PhoneNumber> {
        override fun newArray(size: Int) = arrayOfNulls<PhoneNumber>(size)
        /**
         * Reads the strings in the order writeToParcel writes them; a null string throws on the
         * assertion.
         */
        override fun createFromParcel(parcel: Parcel) = PhoneNumber(parcel.readString()!!, parcel.readString()!!)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PhoneNumber> = PhoneNumberCreator()

        // "&&" stands for "&", a single "&" for ","
        private val String.decodedLabel: String
            get() = split("&&").joinToString("&") { it.replace("&", ",") }

        private val String.encodedLabel: String
            get() = replace("&", "&&").replace(",", "&")

        fun encodeList(list: List<PhoneNumber>): String {
            return list.joinToString(",") {
                if (it.label.isEmpty()) {
                    it.number
                } else {
                    it.number + "|" + it.label.encodedLabel
                }
            }
        }

        /**
         * For example, "123|Home,456" gives 123 labelled Home and 456 with no label; items with an
         * empty number are dropped, including the single item that an empty input produces.
         */
        fun decodeList(string: String): List<PhoneNumber> {
            return string.split(",").mapNotNull { item ->
                val number = item.substringBefore("|").ifEmpty { null }
                number?.let { PhoneNumber(number, item.substringAfter("|", "").decodedLabel) }
            }
        }
    }
}
