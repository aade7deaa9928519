/*
 * Describes a device under the telbevia namespace. create loads its description, and
 * readCapabilities reads one service description to set two flags. Unlike IgdDeviceinfo it keeps
 * the base loadServiceDescription, so a failed service parse escapes creation as
 * DataMisformatException. The flags are written to a Parcel after the base fields as ints.
 */
package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.c.TelbeviaServiceAction;
import de.zalriza.android.tr064.exceptions.BaseException;

import java.net.URI;

public class TelbeviaDeviceinfo extends DeviceInfoBase {
	public static final Parcelable.Creator<TelbeviaDeviceinfo> CREATOR =
			new Parcelable.Creator<TelbeviaDeviceinfo>() {
		public TelbeviaDeviceinfo createFromParcel(Parcel in) {
			return new TelbeviaDeviceinfo(in);
		}
		public TelbeviaDeviceinfo[] newArray(int size) {
			return new TelbeviaDeviceinfo[size];
		}
	};

	private static final DebugLog.LogCategory logCategory = DebugLog.LogCategory.InterfaceParsing;
	/**
	 * Both stay false when the service is missing.
	 */
	private boolean hasLogParam = false;
	private boolean hasMaclist = false;

	/**
	 * Reads the flags in the order writeToParcel writes them.
	 */
	private TelbeviaDeviceinfo(Parcel in) {
		super(in);
		hasLogParam = in.readInt() != 0;
		hasMaclist   = in.readInt() != 0;
	}

	/**
	 * Runs the whole blocking load, so create returns only after parsing succeeds.
	 */
	private TelbeviaDeviceinfo(URI url, int connectionMode) throws BaseException {
		super(url);
		DebugLog.debug(logCategory, "new telbevia info for " + url);
		super.loadInterfaceDescription("urn:schemas-upnp-org:device:telbevia:1", connectionMode);
	}
	
	public static TelbeviaDeviceinfo create(URI uri, int connectionMode) throws BaseException {
		return new TelbeviaDeviceinfo(uri, connectionMode);
	}

	@Override
	protected void readCapabilities() {
		TelbeviaServiceAction action = new TelbeviaServiceAction();
		// The capabilities are logged only when the service was found.
		if (loadServiceDescription(action)) {
			hasLogParam = action.hasLogParam();
			hasMaclist = action.hasMaclist();
			DebugLog.debug(logCategory, uri.getHost() +
					" mHasLogParam == " + hasLogParam + ", mHasMaclist == " + hasMaclist);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These ints must follow the base fields to match the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(hasLogParam ? 1 : 0);
		dest.writeInt(hasMaclist  ? 1 : 0);
	}

	@Override
	public String toString() {
		return "TelbeviaDeviceinfo{mUri=\"" + uri + "\", mHasLogParam=" + hasLogParam +
				", mHasMaclist=" + hasMaclist +
				", mUdn=\"" + udn + "\", mManufacturer=\"" + manufacturer + "\", mModel=\"" +
				model + "\", mFriendlyName=\"" + friendlyName + "\"}";
	}
}
