/*
 * Parcelable bundle of eight StringSpec values describing the app's own credentials and its IPSec
 * settings. Fluent setters return this, so a caller can chain them while building an instance. The
 * Parcel constructor and writeToParcel move the eight specs as nested Parcelables in one fixed
 * order. CREATOR rebuilds an instance through that constructor.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSetupInfo implements Parcelable {
	/**
	 * Every spec starts null and may stay null; writeParcelable and readParcelable carry a null
	 * value through the parcel as null.
	 */
	private StringSpec mAppIdSpec = null;
	private StringSpec mAppDisplayNameSpec = null;
	private StringSpec mAppUsernameSpec = null;
	private StringSpec mAppPasswordSpec = null;
	
	private StringSpec mIPSecIdentifierSpec = null;
	private StringSpec mIPSecPreSharedKeySpec = null;
	private StringSpec mIPSecXauthUsernameSpec = null;
	private StringSpec mIPSecXauthPasswordSpec = null;
	
	/**
	 * Creates an empty instance, to be filled through the chaining setters.
	 */
	public AppSetupInfo() {}

	public StringSpec getAppIdSpec() {
		return mAppIdSpec;
	}
	/**
	 * Each setter stores the given spec, null included, and returns this, e.g. new
	 * AppSetupInfo().setAppIdSpec(a).setAppPasswordSpec(b).
	 */
	public AppSetupInfo setAppIdSpec(StringSpec spec) {
		mAppIdSpec = spec;
		return this;
	}
	
	public StringSpec getAppDisplayNameSpec() {
		return mAppDisplayNameSpec;
	}
	public AppSetupInfo setAppDisplayNameSpec(StringSpec spec) {
		mAppDisplayNameSpec = spec;
		return this;
	}
	
	public StringSpec getAppUsernameSpec() {
		return mAppUsernameSpec;
	}
	public AppSetupInfo setAppUsernameSpec(StringSpec spec) {
		mAppUsernameSpec = spec;
		return this;
	}
	
	public StringSpec getAppPasswordSpec() {
		return mAppPasswordSpec;
	}
	public AppSetupInfo setAppPasswordSpec(StringSpec spec) {
		mAppPasswordSpec = spec;
		return this;
	}
	
	public AppSetupInfo setIPSecIdentifierSpec(StringSpec spec) {
		mIPSecIdentifierSpec = spec;
		return this;
	}
	
	public AppSetupInfo setIPSecPreSharedKeySpec(StringSpec spec) {
		mIPSecPreSharedKeySpec = spec;
		return this;
	}
	
	public AppSetupInfo setIPSecXauthUsernameSpec(StringSpec spec) {
		mIPSecXauthUsernameSpec = spec;
		return this;
	}
	
	public AppSetupInfo setIPSecXauthPasswordSpec(StringSpec spec) {
		mIPSecXauthPasswordSpec = spec;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the specs in exactly the order writeToParcel writes them. Adding or reordering a field
	 * means changing both places together, or values land in the wrong fields.
	 */
	public AppSetupInfo(Parcel in) {
		// The StringSpec class loader is passed so readParcelable can instantiate the stored
		// StringSpec class.
		ClassLoader loader = StringSpec.class.getClassLoader();
		
		mAppIdSpec =				in.readParcelable(loader);
		mAppDisplayNameSpec =		in.readParcelable(loader);
		mAppUsernameSpec =			in.readParcelable(loader);
		mAppPasswordSpec =			in.readParcelable(loader);
		
		mIPSecIdentifierSpec =		in.readParcelable(loader);
		mIPSecPreSharedKeySpec =	in.readParcelable(loader);
		mIPSecXauthUsernameSpec =	in.readParcelable(loader);
		mIPSecXauthPasswordSpec =	in.readParcelable(loader);
	}

	public static final Parcelable.Creator<AppSetupInfo> CREATOR = new Parcelable.Creator<AppSetupInfo>() {

		public AppSetupInfo createFromParcel(Parcel in) {
			return new AppSetupInfo(in);
		}

		public AppSetupInfo[] newArray(int size) {
			return new AppSetupInfo[size];
		}

	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flags 0 is passed for each nested spec, whatever flags this method receives.
		dest.writeParcelable(mAppIdSpec, 0);
		dest.writeParcelable(mAppDisplayNameSpec, 0);
		dest.writeParcelable(mAppUsernameSpec, 0);
		dest.writeParcelable(mAppPasswordSpec, 0);
		
		dest.writeParcelable(mIPSecIdentifierSpec, 0);
		dest.writeParcelable(mIPSecPreSharedKeySpec, 0);
		dest.writeParcelable(mIPSecXauthUsernameSpec, 0);
		dest.writeParcelable(mIPSecXauthPasswordSpec, 0);
	}
	
	/**
	 * Includes all eight specs through their own toString.
	 */
	@Override
	public String toString() {
		return "AppSetupInfo{" +
				"mAppIdSpec=" + mAppIdSpec +
				", mAppDisplayNameSpec=" + mAppDisplayNameSpec +
				", mAppUsernameSpec=" + mAppUsernameSpec +
				", mAppPasswordSpec=" + mAppPasswordSpec +
				", mIPSecIdentifierSpec=" + mIPSecIdentifierSpec +
				", mIPSecPreSharedKeySpec=" + mIPSecPreSharedKeySpec +
				", mIPSecXauthUsernameSpec=" + mIPSecXauthUsernameSpec +
				", mIPSecXauthPasswordSpec=" + mIPSecXauthPasswordSpec +
		'}';
	}
}
