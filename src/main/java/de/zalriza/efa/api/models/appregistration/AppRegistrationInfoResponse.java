package de.zalriza.efa.api.models.appregistration;

import app.validation.ClientUsernameSpec;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * What the box accepts for an app registration: the form of the app id and the device MAC, and
 * the rights it can grant.
 */
@Root(name = "GetInfoResponse", strict = false)
public class AppRegistrationInfoResponse {

    @Element(name = "NewMinCharsAppId", required = false)
    private int minCharsAppId;

    @Element(name = "NewMaxCharsAppId", required = false)
    private int maxCharsAppId;

    @Element(name = "NewAllowedCharsAppId", required = false)
    private String allowedCharsAppId;

    @Element(name = "NewMinCharsDeviceMac", required = false)
    private int minCharsDeviceMac;

    @Element(name = "NewMaxCharsDeviceMac", required = false)
    private int maxCharsDeviceMac;

    @Element(name = "NewAllowedCharsDeviceMac", required = false)
    private String allowedCharsDeviceMac;

    @Element(name = "NewHomeautoRights", required = false)
    private String homeautoRights;

    @Element(name = "NewInternetRights", required = false)
    private String internetRights;

    @NotNull
    public ClientUsernameSpec getAppIdInfo() {
        return new ClientUsernameSpec(minCharsAppId, Math.max(minCharsAppId, maxCharsAppId), allowedCharsAppId);
    }

    @NotNull
    public ClientUsernameSpec getDeviceMacInfo() {
        return new ClientUsernameSpec(minCharsDeviceMac, Math.max(minCharsDeviceMac, maxCharsDeviceMac), allowedCharsDeviceMac);
    }

    /**
     * The rights that the box can grant for home automation, comma separated.
     */
    public String getHomeautoRights() {
        return homeautoRights;
    }

    /**
     * The rights that the box can grant for access from the internet, comma separated.
     */
    public String getInternetRights() {
        return internetRights;
    }
}
