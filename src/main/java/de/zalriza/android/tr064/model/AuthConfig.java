/*
 * Parcelable authentication settings made of a scheme, a username, a mode and a list of entries.
 * The entries are held as an AuthEntry array but arrive through setEntries and travel in the
 * parcel as one string. AuthEntry.parseArray and AuthEntry.arrayToString convert between the two
 * forms. Setters return this for chaining.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthConfig implements Parcelable {
	/**
	 * Until set, there are no entries, the username is empty and the mode is AuthMode.disabled.
	 */
	private AuthScheme scheme = null;
	private String username = "";
	private AuthMode authMode = AuthMode.disabled;
	private AuthEntry[] entries = null;

	/**
	 * Field order must match writeToParcel: scheme, username, mode, then the entries string.
	 */
	protected AuthConfig(Parcel in) {
		scheme = AuthScheme.readFromParcel(in);
		username = in.readString();
		authMode = AuthMode.readFromParcel(in);
		entries = AuthEntry.parseArray(in.readString());
	}

	public AuthConfig(AuthScheme scheme) {
		this.scheme = scheme;
	}

	public String getUsername() {
		return username;
	}

	public AuthConfig setUsername(String username) {
		this.username = username;
		return this;
	}

	public AuthMode getAuthMode() {
		return authMode;
	}

	public AuthConfig setAuthMode(AuthMode authMode) {
		this.authMode = authMode;
		return this;
	}

	public AuthEntry[] getEntries() {
		return entries;
	}

	/**
	 * Takes the serialized form and parses it at once, so getEntries returns the parsed array.
	 */
	public AuthConfig setEntries(String entries) {
		this.entries = AuthEntry.parseArray(entries);
		return this;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The scheme and mode write themselves, and their readFromParcel counterparts read them
		// back in the Parcel constructor.
		scheme.writeToParcel(dest);
		
		dest.writeString(username);
		authMode.writeToParcel(dest);
		dest.writeString(AuthEntry.arrayToString(entries));
	}

	public static final Parcelable.Creator<AuthConfig> CREATOR = new Parcelable.Creator<AuthConfig>() {

		public AuthConfig create(Parcel in) {
			return new AuthConfig(in);
		}

		public AuthConfig[] createArray(int size) {
			return new AuthConfig[size];
		}

		// The framework calls createFromParcel and newArray, which delegate to create and
		// createArray.
		public AuthConfig createFromParcel(Parcel in) {
			return create(in);
		}

		public AuthConfig[] newArray(int size) {
			return createArray(size);
		}

	};
}
