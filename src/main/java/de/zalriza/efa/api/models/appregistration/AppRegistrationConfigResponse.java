package de.zalriza.efa.api.models.appregistration;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The rights that the box granted to the app account the client is logged in with.
 */
@Root(name = "GetConfigResponse", strict = false)
public class AppRegistrationConfigResponse {

    @Element(name = "NewConfigRight", required = false)
    private String configRight;

    @Element(name = "NewAppRight", required = false)
    private String appRight;

    @Element(name = "NewNasRight", required = false)
    private String nasRight;

    @Element(name = "NewPhoneRight", required = false)
    private String phoneRight;

    @Element(name = "NewHomeautoRight", required = false)
    private String homeautoRight;

    @NotNull
    public Permission getConfigPermission() {
        return Permission.parse(configRight);
    }

    @NotNull
    public Permission getAppPermission() {
        return Permission.parse(appRight);
    }

    @NotNull
    public Permission getNasPermission() {
        return Permission.parse(nasRight);
    }

    @NotNull
    public Permission getPhonePermission() {
        return Permission.parse(phoneRight);
    }

    @NotNull
    public Permission getHomeAutomationPermission() {
        return Permission.parse(homeautoRight);
    }
}
