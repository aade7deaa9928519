/*
 * Holds a phone number as entered, with a type code that defaults to -1, and passes both through a
 * Parcelable. Equality is delegated to the platform's PhoneNumberUtils.compare. The hash is the
 * number's last three digits after formatting characters are stripped, worked out once at
 * construction.
 */
package de.zalriza.fundamentals.contact.models

import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils

class PhoneNumber @JvmOverloads constructor(
    val rawNumber: String,
    val type: Int = -1
) : Parcelable {

    private var lastThreeDigits: Int = 0

    init {
        val pureNumber = rawNumber
            .replace(" ", "")
            .replace("-", "")
            .replace("+", "")
            .replace("(", "")
            .replace(")", "")
            .replace("*", "")
            .replace("#", "")
        // "+49 (30) 123-456" becomes "4930123456", which hashes to 456. If fewer than three
        // characters are left, the hash stays 0.
        if (pureNumber.length >= 3) {
            try {
                lastThreeDigits = pureNumber.substring(pureNumber.length - 3).toInt()
            } catch (e: NumberFormatException) {
                // non-numeric tail: hash code stays 0
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawNumber)
        parcel.writeInt(type)
    }

    /**
     * Checks for the exact class, then compares the raw strings on the platform. Type is ignored.
     */
    override fun equals(other: Any?) = if (other == null || other.javaClass != PhoneNumber::class.java) false else PhoneNumberUtils.compare(rawNumber, (other as PhoneNumber).rawNumber)

    override fun hashCode() = lastThreeDigits

    override fun toString() = "PhoneNumber(rawNumber=$rawNumber, type=$type)"

    class PhoneNumberCreator : Parcelable.Creator<PhoneNumber> {
        override fun createFromParcel(parcel: Parcel): PhoneNumber {
            return PhoneNumber(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PhoneNumber?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = PhoneNumberCreator()
    }
}
