package de.zalriza.fundamentals.boxsearch.api.models

import android.os.Parcel
import android.os.Parcelable
import auth.error.LoginType

/**
 * Describes a box
 * @property modelName the model as product e.g. "FRITZ!Box 7590"
 * @property connectivity describes the connectivity status of this box (see [Connectivity])
 * @property loginType the login method this box supports (see [LoginType])
 * @property userList users of this box
 */
data class BoxInfo(
	val macA: String,
	val friendlyName: String,
	val modelName: String? = null,
	val ip: String,
	val connectivity: Connectivity = Connectivity.UNDEFINED,
	var loginType: LoginType = LoginType.UNKNOWN,
	var userList: List<UserData> = emptyList(),
) : Parcelable {


	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order must match createFromParcel. modelName is the only field written as possibly null
	 * and read without !!.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(macA)
		parcel.writeString(friendlyName)
		parcel.writeString(modelName)
		parcel.writeString(ip)
		parcel.writeString(connectivity.name)
		parcel.writeString(loginType.name)
		// The user count comes before the entries so the reader knows how many UserData records to
		// read.
		parcel.writeInt(userList.size)
		userList.forEach { it.writeToParcel(parcel, 0) }
	}

	/**
	 * Connectivity and LoginType are stored by name, so renaming a constant breaks reading older
	 * parcels.
	 */
	companion object CREATOR : Parcelable.Creator<BoxInfo> {
		override fun createFromParcel(parcel: Parcel): BoxInfo {
			return BoxInfo(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString()!!,
				Connectivity.valueOf(parcel.readString()!!),
				LoginType.valueOf(parcel.readString()!!),
				parcel.readInt().let { count -> ArrayList<UserData>(count).apply { repeat(count) { add(UserData.CREATOR.createFromParcel(parcel)) } } },
			)
		}

		override fun newArray(size: Int): Array<BoxInfo?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * description of connectivity
	 */
	enum class Connectivity {
		GATEWAY,
		OLD_OS,
		LIMITED_TR64_DISABLED,
		LIMITED_NETWORK,
		UNDEFINED,
	}
}
