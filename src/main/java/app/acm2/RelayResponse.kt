/*
 * Carries an app token, address and password from JSON and can be passed between Android
 * components as a Parcelable. toString prints SECRET in place of all three values, so they stay
 * out of logs. The companion CREATOR rebuilds instances from a Parcel.
 */
package app.acm2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

public class RelayResponse(
    @ConfigKey("appToken") val appToken: String? = null,
    @ConfigKey("appAvmAddress") val appAvmAddress: String? = null,
    @ConfigKey("appAvmPassword") val appAvmPassword: String? = null
) : Parcelable {

    override fun toString(): String {
        return "AvmAppResponse{" +
            "appToken='SECRET'" +
            ", appAvmAddress='SECRET'" +
            ", appAvmPassword='SECRET'" +
            '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three strings in a fixed order that createFromParcel reads back in the same
     * order; changing one order without the other swaps the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appToken)
        dest.writeString(appAvmAddress)
        dest.writeString(appAvmPassword)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RelayResponse> = RelayResponseCreator()
    }


    class RelayResponseCreator : Parcelable.Creator<RelayResponse> {
        override fun createFromParcel(`in`: Parcel): RelayResponse {
            // Reads token, address and password in the order writeToParcel wrote them; any of them
            // may come back null.
            return RelayResponse(`in`.readString(), `in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<RelayResponse?> {
            return arrayOfNulls(size)
        }
    }
}
