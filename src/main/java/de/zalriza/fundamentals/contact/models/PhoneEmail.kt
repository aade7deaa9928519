/*
 * Holds an email address with a type code and passes it between components as a Parcelable,
 * writing the address and then the type.
 */
package de.zalriza.fundamentals.contact.models

import android.os.Parcel
import android.os.Parcelable

class PhoneEmail @JvmOverloads constructor(
    val email: String,
    val type: Int
) : Parcelable {

    /**
     * Compares addresses ignoring case and ignores type. A plain String is compared the same way,
     * so "A@x" equals a PhoneEmail of "a@x".
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is String -> email.equals(other, true)
            is PhoneEmail -> email.equals(other.email, true)
            else -> false
        }
    }

    override fun describeContents() = 0

    /**
     * The hash ignores case and type, matching equals, so "A@x" and "a@x" hash alike.
     */
    override fun hashCode() = email.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code }

    override fun toString() = "PhoneEmail(email=$email, type=$type)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeInt(type)
    }

    class PhoneEmailCreator : Parcelable.Creator<PhoneEmail> {
        override fun createFromParcel(parcel: Parcel): PhoneEmail {
            // Reads in the write order: address, then type.
            return PhoneEmail(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PhoneEmail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneEmail> = PhoneEmailCreator()
    }
}
