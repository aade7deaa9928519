/*
 * Wraps a raw phone number string and an Int type, parcelled in that order. Equality goes through
 * a shared comparator built on PhoneNumberUtils.compare. hashCode uses the numeric value of the
 * last three characters left after common punctuation is stripped.
 */
package app.contacts.model

import android.os.Parcel
import android.os.Parcelable
import android.telephony.PhoneNumberUtils

class PhoneNumber @JvmOverloads constructor(
    val rawNumber: String,
    val type: Int
): Parcelable {
    private var lastThreeDigits = 0

    init {
        // Removes spaces, dashes, plus, parentheses, star and hash; for example "+1 (555)
        // 123-4567" becomes "15551234567", giving lastThreeDigits 567.
        val digits = rawNumber
            .replace(" ", "")
            .replace("-", "")
            .replace("+", "")
            .replace("(", "")
            .replace(")", "")
            .replace("*", "")
            .replace("#", "")

        if(digits.length >= 3) {
            // If the last three characters are not all digits, such as "12a", toInt throws and
            // lastThreeDigits stays 0; inputs shorter than three characters also keep 0.
            try {
                lastThreeDigits = digits.substring(digits.length - 3).toInt()
            } catch (e: NumberFormatException) {
                // do nothing
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is PhoneNumber && comparator.compare(this, other) == 0

    override fun hashCode(): Int = lastThreeDigits

    override fun toString(): String = "PhoneNumber(rawNumber=${rawNumber}, type=$type)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawNumber)
        dest.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumber> = PhoneNumberCreator()

        /**
         * Nulls sort first, numbers that PhoneNumberUtils judges the same compare as 0, and any
         * others fall back to plain string ordering of rawNumber.
         */
        private var comparator = Comparator<PhoneNumber> { first, second ->
            when {
                first == null -> second?.let { -1 } ?: 0
                second == null -> 1
                PhoneNumberUtils.compare(first.rawNumber, second.rawNumber) -> 0
                else -> compareValues(first.rawNumber, second.rawNumber)
            }
        }
    }

    class PhoneNumberCreator : Parcelable.Creator<PhoneNumber> {
        override fun createFromParcel(parcel: Parcel) =
            PhoneNumber(
                rawNumber = parcel.readString()!!,
                type = parcel.readInt()
            )

        override fun newArray(size: Int) = arrayOfNulls<PhoneNumber>(size)
    }
}
