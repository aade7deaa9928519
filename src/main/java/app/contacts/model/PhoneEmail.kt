/*
 * Holds an email address with an Int type and parcels both fields in that order. Equality looks
 * only at the address, ignores case, and can also match a plain String.
 */
package app.contacts.model

import android.os.Parcel
import android.os.Parcelable

class PhoneEmail @JvmOverloads constructor(
    val email: String,
    val type: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if(other == null) {
            return false
        }
        if(other is String) {
            return email.equals(other, true)
        }
        if(other is PhoneEmail) {
            return email.equals(other.email, true)
        }
        return false
    }

    // equals ignores case and type, so the hash must too
    override fun hashCode(): Int = email.lowercase().hashCode()

    override fun toString(): String = "PhoneEmail(email=${email}, type=${type})"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<PhoneEmail> {
        override fun createFromParcel(parcel: Parcel): PhoneEmail {
            // The !! throws if the parcel holds a null string at this position; writeToParcel
            // always writes the non-null email here.
            val email = parcel.readString()!!
            val type = parcel.readInt()
            return PhoneEmail(
                email = email,
                type = type
            )
        }

        override fun newArray(size: Int): Array<PhoneEmail?> = arrayOfNulls(size)
    }
}
