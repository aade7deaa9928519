/*
 * Holds the registration data that AppRegisterService sends to the relay server and also stores as
 * JSON. Each field has a SerializedName annotation that gives its JSON key. The fluent setters
 * return this, so calls can be chained while the instance is built. The Parcelable implementation
 * writes all seven fields in a fixed order so the object can travel inside an Intent.
 */
package de.zalriza.android.fritzapp.appmessaging.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppMessagingInstance implements Parcelable {

	@SerializedName(a = "secret")
	private String secret = null;

	@SerializedName(a = "cryptalgos")
	private String cryptAlgorithms = null;

	/**
	 * osVendor and tokenType have no setters, so they stay 0 unless JSON or a Parcel supplies
	 * another value.
	 */
	@SerializedName(a = "osVendor")
	private int osVendor = 0;

	/**
	 * Filled from the running SDK level when the object is constructed; values read from a Parcel
	 * or JSON replace it.
	 */
	@SerializedName(a = "osVersion")
	private String osVersion = String.valueOf(Build.VERSION.SDK_INT);

	@SerializedName(a = "tokenType")
	private int tokenType = 0;

	@SerializedName(a = "appToken")
	private String appToken = null;

	@SerializedName(a = "bundleId")
	private String bundleId = null;

	public AppMessagingInstance() {
	}

	public String getSecret() {
		return secret;
	}

	public AppMessagingInstance setSecret(String secret) {
		this.secret = secret;
		return this;
	}

	public AppMessagingInstance setCryptAlgorithms(String cryptAlgorithms) {
		this.cryptAlgorithms = cryptAlgorithms;
		return this;
	}

	public int getTokenType() {
		return tokenType;
	}

	public String getAppToken() {
		return appToken;
	}

	public AppMessagingInstance setAppToken(String token) {
		appToken = token;
		return this;
	}

	public AppMessagingInstance setBundleId(String bundleId) {
		this.bundleId = bundleId;
		return this;
	}

	@Override
	public String toString() {
		// Appends super.toString(), so the output ends with the class name and identity hash.
		return "AppMessagingInstance{" +
				"secret='" + secret + '\'' +
				", cryptAlgorithms='" + cryptAlgorithms + '\'' +
				", osVendor='" + osVendor + '\'' +
				", osVersion='" + osVersion + '\'' +
				", appTokenType='" + tokenType + '\'' +
				", appToken='" + appToken + '\'' +
				", bundleId='" + bundleId + '\'' +
				'}' + ' ' + super.toString();
	}

	// Parcelable

	public static final Parcelable.Creator<AppMessagingInstance> CREATOR = new Parcelable.Creator<AppMessagingInstance>() {

		@Override
		public AppMessagingInstance createFromParcel(Parcel source) {
			return new AppMessagingInstance(source);
		}

		@Override
		public AppMessagingInstance[] newArray(int size) {
			return new AppMessagingInstance[size];
		}

	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later field.
	 */
	private AppMessagingInstance(Parcel source) {
		secret = source.readString();
		cryptAlgorithms = source.readString();
		osVendor = source.readInt();
		osVersion = source.readString();
		tokenType = source.readInt();
		appToken = source.readString();
		bundleId = source.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(secret);
		dest.writeString(cryptAlgorithms);
		dest.writeInt(osVendor);
		dest.writeString(osVersion);
		dest.writeInt(tokenType);
		dest.writeString(appToken);
		dest.writeString(bundleId);
	}

}
