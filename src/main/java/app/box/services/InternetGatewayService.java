/*
 * Reads two device details from the box. The security port comes from the deviceInfo action, sent
 * through a context set to port 49000. The friendly name comes from the InternetGatewayDevice
 * description, loaded by SoapDescLoader through the box's SOAP cache. A missing description,
 * missing device or empty name yields an empty string, an HTTP 404 becomes
 * FeatureUnavailableException, and other HTTP errors propagate unchanged.
 */
package app.box.services;

import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.exceptions.HttpException;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.scpd.SoapDesc;
import de.zalriza.efa.core.soap.scpd.SoapDescLoader;
import de.zalriza.efa.core.soap.tr064.actions.deviceinfo.GetSecurityPort;

import core.ResponseParser;
import core.ServiceBase;
import util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class InternetGatewayService extends ServiceBase<SoapContext> {

    public InternetGatewayService(SoapContext context) {
        super(context);
    }

    public int getSecurityPort() {
        // The request goes through a context set to port 49000, and only the port field of the
        // parsed response is returned.
        return ResponseParser
                .parse(execute(soapContext.withPort(49000).getServices().deviceInfo().getSecurityPort(new GetSecurityPort())), box)
                .getPort();
    }


    @NotNull
    public String getFriendlyName() throws FeatureUnavailableException, HttpException {
        final SoapDescLoader deviceDescriptionService = new SoapDescLoader(box.getSoapCache().getDescriptionService(), box);
        try {

            SoapDesc soapDesc = deviceDescriptionService.load("urn:dslforum-org:device:InternetGatewayDevice:1");
            // Any null along description or device, or an empty name, returns "" rather than null,
            // keeping the @NotNull contract.
            if (soapDesc != null && soapDesc.device != null && !StringUtils.isEmpty(soapDesc.device.friendlyName)) {
                return soapDesc.device.friendlyName;
            } else {
                return "";
            }

        } catch (HttpException err) {
            //404 means device is unsupported
            if (err.getStatusCode() == 404) {
                // The device URN is passed as the unavailable feature, with the HTTP error kept as
                // the cause.
                throw new FeatureUnavailableException("urn:dslforum-org:device:InternetGatewayDevice:1", err);
            } else {
                throw err;
            }
        }
    }

}
