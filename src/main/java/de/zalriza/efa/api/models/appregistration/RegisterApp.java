/*
 * Holds an app-registration request that Simple XML writes as a RegisterApp element: the app's
 * identity, the account's login data and five access levels. Callers fill it through the setters
 * and then hand it to a serializer, and the same object remains as the record of what was sent.
 * Every right starts at Permission.NO, so a right that is never set goes out as no access rather
 * than being left out.
 */
package de.zalriza.efa.api.models.appregistration;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request that registers the app as an account on the box; also the record of what was sent.
 */
@Root(name = "RegisterApp")
public class RegisterApp {

    /**
     * Required element, like every other field here except the MAC.
     */
    @Element(name = "NewAppId")
    private String appId;

    @Element(name = "NewAppDisplayName")
    private String displayName;

    /**
     * The only optional element: with required = false, a null MAC is left out of the written
     * request.
     */
    @Element(name = "NewAppDeviceMAC", required = false)
    private String deviceMac;

    @Element(name = "NewAppUsername")
    private String username;

    /**
     * Held in this object in plain form and handed back unchanged by getPassword.
     */
    @Element(name = "NewAppPassword")
    private String password;

    /**
     * Each Permission field is written as its constant name, so the box receives NO, RO or RW.
     */
    @Element(name = "NewAppRight")
    private Permission appRight = Permission.NO;

    @Element(name = "NewNasRight")
    private Permission nasRight = Permission.NO;

    @Element(name = "NewPhoneRight")
    private Permission phoneRight = Permission.NO;

    @Element(name = "NewHomeautoRight")
    private Permission homeautoRight = Permission.NO;

    /**
     * Unlike the other rights, this element name is plural (NewAppInternetRights), and the field
     * name follows it.
     */
    @Element(name = "NewAppInternetRights")
    private Permission internetRights = Permission.NO;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Permission getAppRight() {
        return appRight;
    }

    public void setAppRight(Permission appRight) {
        this.appRight = appRight;
    }

    public Permission getNasRight() {
        return nasRight;
    }

    public void setNasRight(Permission nasRight) {
        this.nasRight = nasRight;
    }

    public Permission getPhoneRight() {
        return phoneRight;
    }

    public void setPhoneRight(Permission phoneRight) {
        this.phoneRight = phoneRight;
    }

    public Permission getHomeautoRight() {
        return homeautoRight;
    }

    public void setHomeautoRight(Permission homeautoRight) {
        this.homeautoRight = homeautoRight;
    }

    public Permission getInternetRights() {
        return internetRights;
    }

    public void setInternetRights(Permission internetRights) {
        this.internetRights = internetRights;
    }
}
