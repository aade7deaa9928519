/*
 * Describes one box by its address, names, IP, connectivity state, login type and known users, and
 * carries that description across Android component boundaries as a Parcelable. writeToParcel and
 * BoxInfoCreator.createFromParcel read and write the same fields in the same order, so a new
 * property must go into both at the same position, as well as into equals, hashCode and toString.
 * The user list is written as a count followed by each UserData's own parcel form, so UserData's
 * layout is nested inside this one.
 */
package app.box

import android.os.Parcel
import android.os.Parcelable
import auth.error.LoginType
import formatting.BoxNameFormatter

class BoxInfo(
    val macA: String,
    val friendlyName: String,
    val modelName: String,
    val isMeshSetProduct: Boolean?,
    val ip: String,
    val connectivity: BoxConnectivity = BoxConnectivity.UNDEFINED,
    var loginType: LoginType = LoginType.UNKNOWN,
    var userList: List<UserData> = listOf(),
    val isInitialBoxSetupSupportedByBox: Boolean = false
) : Parcelable {

    companion object BoxInfoCompanion {
        /** The flag of a box in its plain, stable state (read by BoxStatusHelper.DEFAULT_FLAG). */
        const val STABLE = 0

        /**
         * Pairs GATEWAY with UNDEFINED, which is the state a BoxInfo gets when no connectivity is
         * passed to the constructor.
         */
        val defaultConnectivities: List<BoxConnectivity> =
            listOf(BoxConnectivity.GATEWAY, BoxConnectivity.UNDEFINED)

        @JvmField
        val CREATOR: Parcelable.Creator<BoxInfo> = BoxInfoCreator()
    }

    enum class BoxConnectivity {
        GATEWAY,
        OLD_OS,
        LIMITED_TR64_DISABLED,
        LIMITED_UPNP_DISABLED,
        LIMITED_NETWORK,
        UNDEFINED,
        NEEDS_SETUP,
    }

    /**
     * Recomputed on every read; a null isMeshSetProduct is formatted the same way as false.
     */
    val displayName: String
        get() = BoxNameFormatter.format(modelName, isMeshSetProduct ?: false)

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxInfo) return false

        if (macA != other.macA) return false
        if (friendlyName != other.friendlyName) return false
        if (modelName != other.modelName) return false
        if (isMeshSetProduct != other.isMeshSetProduct) return false
        if (ip != other.ip) return false
        if (connectivity != other.connectivity) return false
        if (loginType != other.loginType) return false
        if (userList != other.userList) return false
        if (isInitialBoxSetupSupportedByBox != other.isInitialBoxSetupSupportedByBox) return false

        return true
    }

    /**
     * Covers the same nine properties as equals; loginType and userList are var, so reassigning
     * them changes the hash of an instance already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = macA.hashCode()
        result = 31 * result + friendlyName.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + (isMeshSetProduct?.hashCode() ?: 0)
        result = 31 * result + ip.hashCode()
        result = 31 * result + connectivity.hashCode()
        result = 31 * result + loginType.hashCode()
        result = 31 * result + userList.hashCode()
        result = 31 * result + isInitialBoxSetupSupportedByBox.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxInfo(macA=$macA, friendlyName=$friendlyName, " +
                "modelName=$modelName, isMeshSetProduct=$isMeshSetProduct, ip=$ip, " +
                "connectivity=$connectivity, loginType=$loginType, userList=$userList, " +
                "isInitialBoxSetupSupportedByBox=$isInitialBoxSetupSupportedByBox)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macA)
        dest.writeString(friendlyName)
        dest.writeString(modelName)
        // A nullable Boolean takes one int when null and two when set, because the let block
        // writes the presence marker 1 before the outer writeInt receives its value: true becomes
        // 1,1, false becomes 1,0 and null becomes a single 0.
        dest.writeInt(isMeshSetProduct?.let {
            dest.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        dest.writeString(ip)
        dest.writeString(connectivity.name)
        dest.writeString(loginType.name)
        dest.writeInt(userList.size)

        for (user in userList) {
            user.writeToParcel(dest, flags)
        }

        dest.writeInt(if (isInitialBoxSetupSupportedByBox) 1 else 0)
    }

    class BoxInfoCreator : Parcelable.Creator<BoxInfo> {
        override fun createFromParcel(parcel: Parcel): BoxInfo {
            val macA = parcel.readString()!!
            val friendlyName = parcel.readString()!!
            val model = parcel.readString()!!
            // Mirrors the write side: a 0 marker means null, and in that case no second int is
            // read.
            val isMeshSetProduct = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            val ip = parcel.readString()!!
            // Enums travel by constant name, and valueOf throws IllegalArgumentException for a
            // name that is not a constant of the current enum, so renaming a constant breaks
            // parcels written under the old name.
            val defaultState = BoxConnectivity.valueOf(parcel.readString()!!)
            val loginType = LoginType.valueOf(parcel.readString()!!)
            val userListSize = parcel.readInt()
            val userList = ArrayList<UserData>(userListSize)
            for (i in 0 until userListSize) {
                userList.add(UserData.CREATOR.createFromParcel(parcel))
            }
            val isInitialBoxSetupSupported = parcel.readInt() != 0
            return BoxInfo(
                macA,
                friendlyName,
                model, isMeshSetProduct,
                ip, defaultState,
                loginType, userList,
                isInitialBoxSetupSupported
            )
        }

        override fun newArray(size: Int): Array<BoxInfo?> = arrayOfNulls(size)
    }
}
