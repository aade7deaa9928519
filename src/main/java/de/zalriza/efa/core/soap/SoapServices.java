/*
 * Lists the thirteen SOAP service clients one context exposes. SoapContext's DefaultSoapServices
 * creates each client once from SoapClient, and a config can supply its own implementation in its
 * place.
 */
package de.zalriza.efa.core.soap;

import clients.AppSetupClient;
import clients.AuthClient;
import clients.DeviceConfigClient;
import clients.DeviceInfoClient;
import clients.FilesClient;
import clients.FirmwareInfoClient;
import clients.HostsClient;
import clients.LanConfigSecurityClient;
import clients.NetworkClient;
import clients.SystemClient;
import clients.TelephonyClient;
import clients.TimeClient;
import clients.WlanClient;

public interface SoapServices {

    AuthClient auth();
    AppSetupClient appSetup();
    HostsClient hosts();
    DeviceConfigClient deviceConfig();
    DeviceInfoClient deviceInfo();
    LanConfigSecurityClient lanConfigSecurity();
    TimeClient time();
    FirmwareInfoClient firmwareInfo();
    FilesClient files();
    TelephonyClient telephony();
    WlanClient wlan();
    NetworkClient network();
    SystemClient system();

}
