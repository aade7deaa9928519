package telbevia.boxinfo;

import app.network.Preconditions;

import app.box.services.DeviceInfoService;
import app.box.services.SystemService;

import upnp.UpnpConfigExtra;

/**
 * Hält die TR-064-Dienste für WAN-Schnittstelle und Host-Filter.
 *
 */
public class HostFilterSetup {

	/** Schnittstelleninformationen der WAN-Seite des Routers */
	private final DeviceInfoService wanInterfaceConfig;
	/** Host-Filter */
	private final SystemService hostFilter;
	/** Zusätzliche UPnP-Konfiguration */
	private final UpnpConfigExtra extraConfig;

	/**
	 * Konstruktor
	 *
	 * @param wanCommonInterfaceConfigTr064 Schnittstelleninformationen der WAN-Seite des Routers
	 * @param hostFilterTr064               Host-Filter
	 * @param extraConfig                   Zusätzliche UPnP-Konfiguration
	 */
	public HostFilterSetup(DeviceInfoService wanCommonInterfaceConfigTr064,
	                       SystemService hostFilterTr064,
	                       UpnpConfigExtra extraConfig) {
		// Only the two TR-064 services are checked here. extraConfig is stored as given and may be
		// null.
		Preconditions.checkNotNull(wanCommonInterfaceConfigTr064, "wanCommonInterfaceConfigTr064");
		Preconditions.checkNotNull(hostFilterTr064, "hostFilterTr064");

		// The fields are final and are fixed once construction finishes.
		this.wanInterfaceConfig = wanCommonInterfaceConfigTr064;
		this.hostFilter         = hostFilterTr064;
		this.extraConfig        = extraConfig;
	}

}
