/*
 * Maps known device URNs to the description file names a device serves and builds the URL to fetch
 * one. The table is a fixed array searched in order by exact URN equality, so an unknown URN
 * yields null instead of an error.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;
import util.StringUtils;

import support.Logger;

import java.net.URL;

import org.jetbrains.annotations.Nullable;

public class SoapDescDefaults {
    /**
     * Each URN appears once, so the first match is the only match; file names carry no leading
     * slash.
     */
    private static final SoapDescInfo[] descInfos = {new SoapDescInfo("urn:schemas-upnp-org:device:InternetGatewayDevice:1", "igddesc.xml"), new SoapDescInfo("urn:dslforum-org:device:InternetGatewayDevice:1", "tr64desc.xml"), new SoapDescInfo("urn:schemas-upnp-org:device:telbevia:1", "fboxdesc.xml"), new SoapDescInfo("urn:ses-com:device:SatIPServer:1", "satipdesc.xml"), new SoapDescInfo("urn:schemas-upnp-org:device:MediaServer:1", "MediaServerDevDesc.xml"), new SoapDescInfo("urn:schemas-any-com:service:aura:1", "aura.xml")};
    private static final String[] knownUrns = {"urn:schemas-upnp-org:device:InternetGatewayDevice:1", "urn:dslforum-org:device:InternetGatewayDevice:1", "urn:schemas-upnp-org:device:telbevia:1", "urn:ses-com:device:SatIPServer:1"};

    static String getDescFileName(String urn) {
        Preconditions.checkNotNull(urn, "urn");
        for (SoapDescInfo info : descInfos) {
            if (SoapDescInfo.urnOf(info).equals(urn)) {
                return SoapDescInfo.fileNameOf(info);
            }
        }
        return null;
    }

    /**
     * Has no null check: a null urn matches no entry and gives null.
     */
    public static SoapDescInfo findInfo(String urn) {
        for (SoapDescInfo info : descInfos) {
            if (SoapDescInfo.urnOf(info).equals(urn)) {
                return info;
            }
        }
        return null;
    }

    public static URL buildDescUrl(String host, String urn, @Nullable Logger logger) {
        Preconditions.checkNotEmpty(host, "host");
        String fileName = getDescFileName(urn);
        if (!StringUtils.isEmpty(fileName)) {
            try {
                return new URL("http", host, 49000, "/" + fileName);
            } catch (Exception e) {
                if (logger != null) {
                    logger.debug("Error while creating URL for http://" + host + ":49000/" + fileName);
                    logger.error(e);
                }
            }
        }
        return null;
    }

    /**
     * Pairs a URN with its file name, both set only in the constructor; the URN is public through
     * getUrn, the file name only through the package-level fileNameOf.
     */
    public static class SoapDescInfo {
        private String fileName = null;
        private String urn;

        private SoapDescInfo(String urn, String fileName) {
            Preconditions.checkNotEmpty(urn, "urn");
            this.urn = urn;
            this.fileName = fileName;
        }

        static String fileNameOf(SoapDescInfo info) {
            return info.fileName;
        }

        static String urnOf(SoapDescInfo info) {
            return info.urn;
        }

        public String getUrn() {
            return this.urn;
        }
    }
}
