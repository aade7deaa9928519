package telbevia.boxinfo;

import app.network.Preconditions;

import app.box.services.AppRegistrationService;
import app.box.services.DeviceService;
import app.box.services.UserService;

import upnp.UpnpConfig;

/**
 * Hält die Dienste für die Konfiguration des Fernzugriffs.
 *
 */
public class RemoteAccessSetup {
	
	/** Daten für den Fernzugriff */
	private final UserService remoteAccess;
	/** Informationen über die BranoLia!-Nutzung */
	private final DeviceService branoLia;
	/** UPnP-Konfiguration */
	private final UpnpConfig upnp;
	/** Daten für die Einrichtung einer App */
	private final AppRegistrationService appSetup;
	private final boolean enabled;

	/**
	 * Konstruktor
	 *
	 * @param remoteAccessTr064  Daten für den Fernzugriff
	 * @param branoLiaTr064       Informationen über die BranoLia!-Nutzung
	 * @param upnp               UPnP-Konfiguration
	 * @param appSetupTr064      Daten für die Einrichtung einer App
	 */
	public RemoteAccessSetup(UserService remoteAccessTr064,
	                         DeviceService branoLiaTr064,
	                         UpnpConfig upnp,
	                         AppRegistrationService appSetupTr064,
	                         boolean enabled) {
		// All four services are required; a null fails construction. The flag is a primitive and
		// needs no check.
		Preconditions.checkNotNull(remoteAccessTr064, "remoteAccessTr064");
		Preconditions.checkNotNull(branoLiaTr064, "myFritzTr064");
		Preconditions.checkNotNull(upnp, "upnp");
		Preconditions.checkNotNull(appSetupTr064, "appSetupTr064");

		// The references are final, so none of the services can be swapped after construction.
		this.remoteAccess = remoteAccessTr064;
		this.branoLia      = branoLiaTr064;
		this.upnp         = upnp;
		this.appSetup     = appSetupTr064;
		this.enabled      = enabled;
	}


}
