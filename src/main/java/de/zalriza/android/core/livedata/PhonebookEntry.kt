/*
 * Carries one phone book's name, volatile id and extra id between components as a Parcelable.
 */
package de.zalriza.android.core.livedata

import android.os.Parcel
import android.os.Parcelable

@Suppress("UNUSED")
class PhonebookEntry : Parcelable {
    val name: String
    val volatileId: Long
    val extraId: String

    constructor(name: String, volatileId: Long, extraId: String) {
        this.name = name
        this.volatileId = volatileId
        this.extraId = extraId
    }

    override fun describeContents() = 0

    /**
     * The field order here must match the reads in createFromParcel: name, then volatileId, then
     * extraId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(volatileId)
        parcel.writeString(extraId)
    }

    class PhonebookEntryCreator : Parcelable.Creator<PhonebookEntry> {
        override fun newArray(size: Int) = arrayOfNulls<PhonebookEntry>(size)
        /**
         * Reads two strings around a long; a null string read throws on the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel) =
            PhonebookEntry(parcel.readString()!!, parcel.readLong(), parcel.readString()!!)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhonebookEntry> = PhonebookEntryCreator()
    }
}
