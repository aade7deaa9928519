/*
 * Bundles a contact's name, photo URI, id and favorite flag with its phone numbers and email
 * addresses, and passes them between Android components as a Parcelable. Identity rests on id
 * alone. In the parcel each list is a count followed by that many entries, each written by its own
 * writeToParcel. PhoneContactCreator reads them back in the same order through the element types'
 * CREATOR objects.
 */
package de.zalriza.fundamentals.contact.models

import android.os.Parcel
import android.os.Parcelable

class PhoneContact @JvmOverloads constructor(
    val name: String? = null,
    val photoUri: String? = null,
    val id: Long? = null,
    private val isFavorite: Boolean = false,
    val numberList: MutableList<PhoneNumber> = ArrayList(),
    val emailList: MutableList<PhoneEmail> = ArrayList()
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other != null && other is PhoneContact) {
            // A null id leaves result false, so a contact without an id is equal to nothing,
            // itself included.
            id?.let { result = (other.id == it) }
        }
        return result
    }

    override fun hashCode(): Int {
        // toInt keeps the low 32 bits, so id 4294967297 hashes to 1. All contacts without an id
        // share -1.
        return id?.toInt() ?: -1
    }

    override fun toString() = "PhoneContact{" +
            "name='" + name + '\'' +
            ", photoUri='" + photoUri + '\'' +
            ", id=" + id +
            '}'

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(photoUri)
        // Writes 1 and then the id when present, or only 0 when null. createFromParcel reads the
        // flag before deciding to read the long.
        parcel.writeInt(id?.let { 1 } ?: kotlin.run { 0 })
        id?.let { parcel.writeLong(it) }
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(numberList.size)
        numberList.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(emailList.size)
        emailList.forEach { it.writeToParcel(parcel, 0) }
    }

    class PhoneContactCreator : Parcelable.Creator<PhoneContact> {
        override fun createFromParcel(parcel: Parcel): PhoneContact {
            val name = parcel.readString()
            val photoUri = parcel.readString()
            val id = if (parcel.readInt() != 0) parcel.readLong() else null
            val isFavorite = parcel.readInt() != 0
            // Reads exactly numberCount entries, and a count of 0 leaves the list empty.
            var numberCount = parcel.readInt()
            val numberList = ArrayList<PhoneNumber>(numberCount)
            while (numberCount != 0) {
                numberList.add(PhoneNumber.CREATOR.createFromParcel(parcel))
                numberCount--
            }
            var emailCount = parcel.readInt()
            val emailList = ArrayList<PhoneEmail>(emailCount)
            while (emailCount != 0) {
                emailList.add(PhoneEmail.CREATOR.createFromParcel(parcel))
                emailCount--
            }
            return PhoneContact(name, photoUri, id, isFavorite, numberList, emailList)
        }

        override fun newArray(size: Int): Array<PhoneContact?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneContact> = PhoneContactCreator()
    }
}
