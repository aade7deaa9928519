/*
 * Simple XML model of a GetInfoResponse reply for remote access. It shares its root name with
 * GetBranoLiaInfoResponse, so the class the caller picks decides how a reply is read.
 */
package de.zalriza.efa.api.models.remoteaccess;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetInfoResponse", strict = false)
public class GetRemoteAccessInfoResponse {
    /**
     * NewEnabled and NewPort are required, and a missing one fails deserialization.
     */
    @Element(name = "NewEnabled")
    private int enabled;
    @Element(name = "NewPort")
    private int port;
    @Element(name = "NewUsername", required = false)
    private String userName = "";
    /**
     * A boxed Integer, so a missing element stays null and prints as null, which is distinct from
     * 0.
     */
    @Element(name = "NewLetsEncryptEnabled", required = false)
    private Integer letsEncryptEnabled;
    @Element(name = "NewLetsEncryptState", required = false)
    private String letsEncryptState;

    @Override
    public String toString() {
        return "GetInfoResponse{" +
                "enabled=" + enabled +
                ", port=" + port +
                ", userName='" + userName + '\'' +
                ", letsEncryptEnabled=" + letsEncryptEnabled +
                ", letsEncryptState='" + letsEncryptState + '\'' +
                '}';
    }
}
