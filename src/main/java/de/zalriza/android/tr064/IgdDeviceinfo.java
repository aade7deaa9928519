/*
 * Describes an Internet gateway device. create loads its description under the IGD namespace, and
 * readCapabilities then reads two service descriptions to set three flags for the actions offered.
 * A service load that fails through a socket timeout counts as a missing service and does not fail
 * creation. The flags are written to a Parcel as ints after the base fields.
 */
package de.zalriza.android.tr064;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.c.ExternalAddressServiceAction;
import de.zalriza.android.tr064.c.LinkPropertiesServiceAction;
import de.zalriza.android.tr064.c.ServiceAction;
import de.zalriza.android.tr064.e.ExceptionUtils;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;

public class IgdDeviceinfo extends DeviceInfoBase {
	/**
	 * Rebuilds an instance from a Parcel without any network access.
	 */
	public static final Parcelable.Creator<IgdDeviceinfo> CREATOR =
			new Parcelable.Creator<IgdDeviceinfo>() {
		public IgdDeviceinfo createFromParcel(Parcel in) {
			return new IgdDeviceinfo(in);
		}
		public IgdDeviceinfo[] newArray(int size) {
			return new IgdDeviceinfo[size];
		}
	};

	private static final DebugLog.LogCategory logCategory = DebugLog.LogCategory.InterfaceParsing;
	/**
	 * These stay false when a service is missing or timed out.
	 */
	private boolean	hasGetExternalIPAddress = false;
	private boolean	hasGetExternalIPv6Address = false;
	private boolean hasGetCommonLinkProperties = false;

	private IgdDeviceinfo(Parcel in) {
		super(in);
		hasGetExternalIPAddress = in.readInt() != 0;
		hasGetExternalIPv6Address = in.readInt() != 0;
		hasGetCommonLinkProperties = in.readInt() != 0;
	}

	/**
	 * Does blocking network I/O and parsing, so exceptions from the base class come out of create.
	 */
	private IgdDeviceinfo(URI uri, int connectionMode) {
		super(uri);
		DebugLog.debug(logCategory, "new IGD info for " + uri);
		super.loadInterfaceDescription("urn:schemas-upnp-org:device:InternetGatewayDevice:1", connectionMode);
	}

	public static IgdDeviceinfo create(URI uri, int connectionMode) throws URISyntaxException {
		return new IgdDeviceinfo(uri, connectionMode);
	}

	@Override
	protected void readCapabilities() {
		ExternalAddressServiceAction action = new ExternalAddressServiceAction();
		// The two probes are independent; a false result keeps that service's flags false.
		if (loadServiceDescription(action)) {
			hasGetExternalIPAddress = action.hasGetExternalIPAddress();
			hasGetExternalIPv6Address = action.hasGetExternalIPv6Address();
		}

		LinkPropertiesServiceAction action2 = new LinkPropertiesServiceAction();
		if (loadServiceDescription(action2)) {
			hasGetCommonLinkProperties = action2.hasGetCommonLinkProperties();
		}

		DebugLog.debug(logCategory, uri.getHost() +
				" mHasGetExternalIPAddress == " + hasGetExternalIPAddress +
				", mHasGetExternalIPv6Address == " + hasGetExternalIPv6Address +
				", mHasGetCommonLinkProperties == " + hasGetCommonLinkProperties);
	}

	@Override
	protected boolean loadServiceDescription(ServiceAction service) {
		// Stays false when a timeout is swallowed below.
		boolean retval = false;
		try {
			retval = super.loadServiceDescription(service);
		} catch (Exception e) {
			// a timeout only means the service is treated as missing
			if (ExceptionUtils.findCause(e, SocketTimeoutException.class) == null) {
				// The base method declares no checked exceptions, so this rethrow compiles without
				// a throws clause.
				throw e;
			}
		}
		return retval;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the base fields, in the order the Parcel constructor reads them back.
		dest.writeInt(hasGetExternalIPAddress ? 1 : 0);
		dest.writeInt(hasGetExternalIPv6Address ? 1 : 0);
		dest.writeInt(hasGetCommonLinkProperties ? 1 : 0);
	}

	@Override
	public String toString() {
		return "IgdDeviceinfo {mUri=\"" + uri + "\", mHasGetExternalIPAddress=" + hasGetExternalIPAddress +
				", mHasGetExternalIPv6Address=" + hasGetExternalIPv6Address +
				", mHasGetCommonLinkProperties=" + hasGetCommonLinkProperties +
				", mUdn=\"" + udn + "\", mManufacturer=\"" + manufacturer + "\", mModel=\"" +
				model + "\", mFriendlyName=\"" + friendlyName + "\"}";
	}
}
