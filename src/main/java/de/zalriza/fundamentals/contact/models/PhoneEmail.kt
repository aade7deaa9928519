package de.zalriza.fundamentals.contact.models

import android.os.Parcel
import android.os.Parcelable

class PhoneEmail @JvmOverloads constructor(
    val email: String,
    val type: Int
) : Parcelable {

    /**
     * Comparison ignores case and type, and a plain String with the same address also counts as
     * equal.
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
     * The hash depends on case and type while equals does not, so "A@x" and "a@x" are equal but
     * may hash apart.
     */
    override fun hashCode() = 31 * email.hashCode() + type

    override fun toString() = "PhoneEmail(email=$email, type=$type)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeInt(type)
    }

    class PhoneEmailCreator : Parcelable.Creator<PhoneEmail> {
        override fun createFromParcel(parcel: Parcel): PhoneEmail {
            return PhoneEmail(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PhoneEmail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneEmail> = PhoneEmailCreator()
    }
}
