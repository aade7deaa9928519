/*
 * Holds the app-specific relay account data: a token, an address and a password. The values are
 * read-only through getters and are filled only from JSON or from a Parcel, in the same
 * three-field order used by writeToParcel. toString prints the literal SECRET in place of every
 * value, so logging the object does not expose them.
 */
package de.zalriza.android.fritzapp.appmessaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RelayResponse implements Parcelable {

	@SerializedName(a = "appToken")
	private String appToken = null;

	@SerializedName(a = "appAvmAddress")
	private String appAvmAddress = null;

	@SerializedName(a = "appAvmPassword")
	private String appAvmPassword = null;

	/**
	 * Public no-argument constructor, needed by Gson; there are no setters, so values come only
	 * from deserialization or a Parcel.
	 */
	public RelayResponse() {
	}

	public String getAppToken() {
		return appToken;
	}

	public String getAppAvmAddress() {
		return appAvmAddress;
	}

	public String getAppAvmPassword() {
		return appAvmPassword;
	}

	@Override
	public String toString() {
		// Every field is replaced by the same fixed text; only the identity part from
		// super.toString() differs between instances.
		return "AvmAppResponse{" +
				"mAppToken='" + "SECRET" + '\'' +
				", mAppAvmAddress='" + "SECRET" + '\'' +
				", mAppAvmPassword='" + "SECRET" + '\'' +
				'}' + ' ' + super.toString();
	}

	// Parcelable

	public static final Parcelable.Creator<RelayResponse> CREATOR = new Parcelable.Creator<RelayResponse>() {

		@Override
		public RelayResponse createFromParcel(Parcel source) {
			return new RelayResponse(source);
		}

		@Override
		public RelayResponse[] newArray(int size) {
			return new RelayResponse[size];
		}

	};

	/**
	 * Field order must match writeToParcel exactly: token, then address, then password.
	 */
	private RelayResponse(Parcel source) {
		appToken = source.readString();
		appAvmAddress = source.readString();
		appAvmPassword = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appToken);
		dest.writeString(appAvmAddress);
		dest.writeString(appAvmPassword);
	}

}
