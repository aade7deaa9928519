/*
 * Stores a user name, a last-used flag and an optional password, and carries them across
 * components as a Parcelable. The parcel layout is the name, then a nullable Boolean written as a
 * presence marker plus an optional value, then the password. BoxInfo nests this layout inside its
 * own.
 */
package app.box

import android.os.Parcel
import android.os.Parcelable

class UserData(
    val userName: String, val isLastUsedUser: Boolean? = false, val password: String? = ""
) : Parcelable {

    companion object UserDataCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<UserData> = UserDataCreator()
    }

    /**
     * Evaluated once at construction and matched case-sensitively: "fritz1234" gives true, while
     * "fritz12345" and "Fritz1234" give false; it is derived, so equals and hashCode leave it out.
     */
    val isFritzUser: Boolean = Regex("^fritz\\d{4}\$").matches(userName)

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserData) return false

        if (userName != other.userName) return false
        if (isLastUsedUser != other.isLastUsedUser) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        result = 31 * result + (isLastUsedUser?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Leaves the password out, so logging a UserData or a BoxInfo that contains one does not
        // print it.
        return "UserData(userName='$userName', isLastUsedUser=$isLastUsedUser, " +
                "isFritzUser=$isFritzUser)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userName)
        // A null flag is written as a single 0, and false as 1 then 0.
        dest.writeInt(isLastUsedUser?.let {
            dest.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        dest.writeString(password)
    }

    class UserDataCreator : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            val userName = parcel.readString()!!
            val isLastUsedUser = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            // May be null, because writeString accepted a null password.
            val password = parcel.readString()
            return UserData(userName, isLastUsedUser, password)
        }

        override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
    }
}
