package de.zalriza.fundamentals.boxsearch.api.models

import android.os.Parcel
import android.os.Parcelable

/**
 * configuration for the box search
 * @property appName name of the app
 * @property fallbackAppName alternative app name, empty if there is none
 * @property requiredFritzOsVersion optional required FritzOS version e.g. "6.80"
 * @property hiddenBoxes boxes that should not be offered to the user
 * @property allowLandscape whether the box search screens may be rotated to landscape
 * @property boxSearchContext the context the box search runs in
 */
data class BoxSearchConfig(
	val appName: String,
	val fallbackAppName: String = "",
	val requiredFritzOsVersion: String = "",
	val hiddenBoxes: Set<BoxInfo> = emptySet(),
	val allowLandscape: Boolean = false,
	val boxSearchContext: BoxSearchContext = BoxSearchContext.APP_SETUP,
) : Parcelable {

	/**
	 * whether there is a fallback app name
	 */
	fun hasFallbackAppName(): Boolean {
		return fallbackAppName.isNotEmpty()
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order must match createFromParcel. The box count is written before the boxes, and the
	 * flag is written as 1 or 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(appName)
		parcel.writeString(fallbackAppName)
		parcel.writeString(requiredFritzOsVersion)
		parcel.writeInt(hiddenBoxes.size)
		hiddenBoxes.forEach { it.writeToParcel(parcel, 0) }
		parcel.writeInt(if (allowLandscape) 1 else 0)
		parcel.writeString(boxSearchContext.name)
	}

	companion object CREATOR : Parcelable.Creator<BoxSearchConfig> {
		override fun createFromParcel(parcel: Parcel): BoxSearchConfig {
			return BoxSearchConfig(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt().let { count -> LinkedHashSet<BoxInfo>(count).apply { repeat(count) { add(BoxInfo.CREATOR.createFromParcel(parcel)) } } },
				parcel.readInt() != 0,
				BoxSearchContext.valueOf(parcel.readString()!!),
			)
		}

		override fun newArray(size: Int): Array<BoxSearchConfig?> {
			return arrayOfNulls(size)
		}
	}

	enum class BoxSearchContext {
		APP_SETUP,
		FEATURE_SETUP,
	}
}
