package de.zalriza.fundamentals.boxsearch.api.models

import android.os.Parcel
import android.os.Parcelable
import app.box.BoxInfo

/**
 * configuration for the box search
 * @property appName name of the app
 * @property fallbackAppName alternative app name, empty if there is none
 * @property requiredFritzOsVersion optional required FritzOS version e.g. "6.80"
 * @property hiddenBoxes boxes that should not be offered to the user
 * @property allowLandscape whether the box search screens may be rotated to landscape
 * @property setupStep the setup step the box search runs in
 * @property boxName the product name used in the login texts
 * @property productName the product name used in the setup texts
 * @property autoLogin whether a single found box is logged in to without showing the list
 * @property canSelectSetupType whether going back offers the setup type selection
 * @property initialBoxSetupSupported whether the app sets up a new box itself
 * @property guestAccess whether the search runs in a guest network
 * @property fromQrCode whether the search was started by a scanned code
 * @property isAutoStart whether the search starts on its own
 * @property searchActive whether the list shows a running search when it is created
 * @property isKnownBoxRequired whether a box must be of a default connectivity to be known
 * @property passwordEditable whether the password field can be edited
 * @property rememberMe whether the password is remembered by default
 * @property showAppHint whether an outdated box's text points to the app
 * @property needsLoginForm whether the login form is shown before the box's login type is known
 */
data class BoxSearchConfig(
	val appName: String,
	val fallbackAppName: String = "",
	val requiredFritzOsVersion: String = "",
	val hiddenBoxes: Set<BoxInfo> = emptySet(),
	val allowLandscape: Boolean = false,
	var setupStep: SetupStep = SetupStep.APP_SETUP,
	val boxName: String = "",
	val productName: String = "",
	val autoLogin: Boolean = false,
	val canSelectSetupType: Boolean = false,
	val initialBoxSetupSupported: Boolean = false,
	var guestAccess: Boolean = false,
	var fromQrCode: Boolean = false,
	val isAutoStart: Boolean = false,
	var searchActive: Boolean = false,
	val isKnownBoxRequired: Boolean = false,
	val passwordEditable: Boolean = true,
	val rememberMe: Boolean = false,
	val showAppHint: Boolean = false,
	val needsLoginForm: Boolean = false,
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
	 * flags are written as 1 or 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(appName)
		parcel.writeString(fallbackAppName)
		parcel.writeString(requiredFritzOsVersion)
		parcel.writeInt(hiddenBoxes.size)
		hiddenBoxes.forEach { it.writeToParcel(parcel, 0) }
		parcel.writeInt(if (allowLandscape) 1 else 0)
		parcel.writeString(setupStep.name)
		parcel.writeString(boxName)
		parcel.writeString(productName)
		listOf(autoLogin, canSelectSetupType, initialBoxSetupSupported, guestAccess, fromQrCode, isAutoStart,
			searchActive, isKnownBoxRequired, passwordEditable, rememberMe, showAppHint, needsLoginForm)
			.forEach { parcel.writeInt(if (it) 1 else 0) }
	}

	companion object CREATOR : Parcelable.Creator<BoxSearchConfig> {
		override fun createFromParcel(parcel: Parcel): BoxSearchConfig {
			val appName = parcel.readString()!!
			val fallbackAppName = parcel.readString()!!
			val requiredFritzOsVersion = parcel.readString()!!
			val hiddenBoxes = parcel.readInt().let { count -> LinkedHashSet<BoxInfo>(count).apply { repeat(count) { add(BoxInfo.CREATOR.createFromParcel(parcel)) } } }
			val allowLandscape = parcel.readInt() != 0
			val setupStep = SetupStep.valueOf(parcel.readString()!!)
			val boxName = parcel.readString()!!
			val productName = parcel.readString()!!
			val f = BooleanArray(12) { parcel.readInt() != 0 }
			return BoxSearchConfig(
				appName, fallbackAppName, requiredFritzOsVersion, hiddenBoxes, allowLandscape, setupStep, boxName, productName,
				f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11],
			)
		}

		override fun newArray(size: Int): Array<BoxSearchConfig?> {
			return arrayOfNulls(size)
		}
	}

	enum class SetupStep {
		APP_SETUP,
		INITIAL_BOX_SETUP,
		FEATURE_SETUP,
	}
}
