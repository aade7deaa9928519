/*
 * Simple XML model of a GetDDNSInfoResponse reply in which every element is optional; unknown
 * children are ignored because strict is false.
 */
package de.zalriza.efa.api.models.remoteaccess;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetDDNSInfoResponse", strict = false)
public class GetDdnsInfoResponse {
    /**
     * This is a primitive int, so a missing NewEnabled leaves 0, which cannot be told apart from
     * an explicit 0.
     */
    @Element(name = "NewEnabled", required = false)
    private int enabled;
    @Element(name = "NewProviderName", required = false)
    private String providerName;
    @Element(name = "NewUpdateURL", required = false)
    private String updateUrl;
    @Element(name = "NewDomain", required = false)
    private String domain;
    @Element(name = "NewStatusIPv4", required = false)
    private String statusIPv4;
    @Element(name = "NewStatusIPv6", required = false)
    private String statusIPv6;
    /**
     * Like the other strings, this stays null when its element is absent.
     */
    @Element(name = "NewUsername", required = false)
    private String username;
    @Element(name = "NewMode", required = false)
    private String mode;
    @Element(name = "NewServerIPv4", required = false)
    private String serverIPv4;
    @Element(name = "NewServerIPv6", required = false)
    private String serverIPv6;

    /**
     * Absent strings appear in quotes as the text null, for example domain='null', because string
     * concatenation turns a null reference into that word. The label matches the root element
     * name.
     */
    @Override
    public String toString() {
        return "GetDDNSInfoResponse{" +
                "enabled=" + enabled +
                ", providerName='" + providerName + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", domain='" + domain + '\'' +
                ", statusIPv4='" + statusIPv4 + '\'' +
                ", statusIPv6='" + statusIPv6 + '\'' +
                ", username='" + username + '\'' +
                ", mode='" + mode + '\'' +
                ", serverIPv4='" + serverIPv4 + '\'' +
                ", serverIPv6='" + serverIPv6 + '\'' +
                '}';
    }
}
