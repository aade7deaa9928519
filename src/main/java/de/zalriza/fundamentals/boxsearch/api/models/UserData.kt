/*
 * Holds a user name with an optional last-used flag and password and passes them between Android
 * components as a Parcelable. isFritzUser is never written to the parcel, so UserDataCreator
 * rebuilds it from userName through the constructor. writeToParcel and createFromParcel must keep
 * the same field order.
 */
package de.zalriza.fundamentals.boxsearch.api.models

import android.os.Parcel
import android.os.Parcelable

class UserData(
    val userName: String,
    val isLastUsedUser: Boolean? = false,
    val password: String? = ""
) : Parcelable {
    /**
     * True only when the whole name is the fixed prefix plus exactly four digits. A fifth digit or
     * any extra text gives false.
     */
    var isFritzUser: Boolean = Regex("^fritz\\d{4}\$").matches(userName)
        private set

    override fun toString(): String {
        return "UserData(userName='$userName', isLastUsedUser=$isLastUsedUser, isFritzUser=$isFritzUser)"
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        // isFritzUser is left out because it follows from userName.
        return this === other || (other is UserData && userName == other.userName && isLastUsedUser == other.isLastUsedUser && password == other.password)
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        result = 31 * result + (isLastUsedUser?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        // The presence flag comes first. A null value writes only 0, while a set value writes 1
        // and then the boolean as 1 or 0, which the reader's two readInt calls mirror.
        parcel.writeInt(isLastUsedUser?.let { 1 } ?: kotlin.run { 0 })
        isLastUsedUser?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeString(password)
    }

    class UserDataCreator : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserData> = UserDataCreator()
    }
}
