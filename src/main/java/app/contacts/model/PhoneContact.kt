/*
 * Models one contact with its phone numbers and email addresses, and makes it Parcelable. Identity
 * rests only on id, so equals and hashCode ignore every other field. writeToParcel and
 * PhoneContactCreator.createFromParcel must handle the fields in the same order. Each list is
 * written as a count followed by that many items, each written by its own writeToParcel and read
 * back by its own CREATOR.
 */
package app.contacts.model

import android.os.Parcel
import android.os.Parcelable

class PhoneContact @JvmOverloads constructor(
    val displayName: String? = null,
    val photoUri: String? = null,
    val id: Long? = null,
    val favorite: Boolean = false,
    numberList: MutableList<PhoneNumber> = mutableListOf<PhoneNumber>(),
    emailList: MutableList<PhoneEmail> = mutableListOf<PhoneEmail>(),
    val firstName: String? = null,
    val lastName: String? = null
) : Parcelable {

    var numberList: MutableList<PhoneNumber> = numberList
    var emailList: MutableList<PhoneEmail> = emailList

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if(other == null || other !is PhoneContact) {
            return false
        }

        // A null id on this contact makes equals return false, even when the other contact's id is
        // also null; otherwise the two ids must match.
        return id?.let {
            other.id == it
        } ?: false
    }

    /**
     * Matches equals: equal ids give equal hashes, the Long is truncated to Int, and a null id
     * hashes to -1.
     */
    override fun hashCode(): Int = id?.toInt() ?: -1

    override fun toString(): String =
        "PhoneContact(" +
            "displayName=${displayName}" +
            ",photoUri=${photoUri}" +
            ",id=${id}" +
            ",isFavorite=${favorite}" +
            ",numberList=${numberList}" +
            ",emailList=${emailList}" +
            ",firstName=${firstName}" +
            ",lastName=${lastName}" +
        ")"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeString(photoUri)
        // A presence flag precedes the nullable id: 0 means null with no long after it, and 1
        // means a long follows. createFromParcel reads the same flag.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeInt(if(favorite) 1 else 0)

        // The count prefix tells the reader how many PhoneNumber records to read before the email
        // section starts.
        dest.writeInt(numberList.size)
        numberList.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(emailList.size)
        emailList.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Android's Parcelable machinery
         * looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneContact> = PhoneContactCreator()
    }

    class PhoneContactCreator : Parcelable.Creator<PhoneContact> {
        override fun createFromParcel(parcel: Parcel): PhoneContact {
            val displayName = parcel.readString()
            val photoUri = parcel.readString()
            // The flag is read first, and readLong runs only when the flag is nonzero, mirroring
            // writeToParcel.
            val id =  if(parcel.readInt() == 0) null else parcel.readLong()
            val isFavorite = parcel.readInt() != 0

            val numberCount = parcel.readInt()
            val numberList = mutableListOf<PhoneNumber>()
            for(i in 0 until numberCount) {
                numberList.add(PhoneNumber.CREATOR.createFromParcel(parcel))
            }

            val emailCount = parcel.readInt()
            val emailList = mutableListOf<PhoneEmail>()
            for(i in 0 until emailCount) {
                emailList.add(PhoneEmail.CREATOR.createFromParcel(parcel))
            }

            val firstName = parcel.readString()
            val lastName = parcel.readString()
            return PhoneContact(
                displayName = displayName,
                photoUri = photoUri,
                id = id,
                favorite = isFavorite,
                numberList = numberList,
                emailList = emailList,
                firstName = firstName,
                lastName = lastName
            )
        }

        override fun newArray(size: Int): Array<PhoneContact?> = arrayOfNulls(size)
    }
}
