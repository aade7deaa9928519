/*
 * Describes one UPnP device by its type URN, unique descriptor, description location and server
 * string. It also keeps a last-seen time, an optional SoapDesc, an active flag and a property map
 * created on first use. Equality comes from matches, while mergeFrom and setSoapDesc fill in data
 * learned later and refresh lastSeen.
 */
package de.zalriza.efa.api.models.finder;

import util.Preconditions;
import util.StringUtils;

import de.zalriza.efa.core.soap.scpd.SoapDesc;

import java.net.URL;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public class UpnpDevice {
    // Location of the device description
    private URL location;
    // Description usually given by device itself.
    private String server;
    // A device type like "urn:dslforum-org:device:InternetGatewayDevice:1".
    private String urn;
    // A unique descriptor
    private String udn;

    /**
     * Milliseconds from System.currentTimeMillis, set at construction and refreshed on every
     * updateUdn call.
     */
    private long lastSeen;

    private SoapDesc soapDesc = null;

    private boolean active = false;

    /*
     * Additional named properties.
     */
    private HashMap<String, Object> properties;

    public UpnpDevice(String urn, String udn, URL location, String server) {
        Preconditions.checkNotNull(location, "location");

        this.udn = udn;
        this.urn = urn;
        this.location = location;
        this.server = server;
        this.lastSeen = System.currentTimeMillis();
    }

    /**
     * The SoapDesc is shared by reference. The property map is copied only when non-empty, so its
     * values are shared, but later puts on either side stay separate.
     */
    public UpnpDevice(UpnpDevice copyFrom) {
        Preconditions.checkNotNull(copyFrom, "upnpDevice");

        this.udn = copyFrom.udn;
        this.urn = copyFrom.urn;
        this.location = copyFrom.location;
        this.server = copyFrom.server;
        this.lastSeen = copyFrom.lastSeen;
        this.soapDesc = copyFrom.soapDesc;
        this.active = copyFrom.active;
        if ((copyFrom.properties != null) && (!copyFrom.properties.isEmpty())) {
            this.properties = new HashMap<String, Object>(copyFrom.properties);
        }
    }

    /**
     * Refreshes lastSeen on every call but fills in the UDN only when none is known yet, so the
     * first non-empty UDN is kept.
     */
    private synchronized void updateUdn(String theNewUdn) {
        lastSeen = System.currentTimeMillis();

        if (!StringUtils.isEmpty(theNewUdn) && StringUtils.isEmpty(udn)) {
            udn = theNewUdn;
        }
    }

    @Nullable
    public Object getProperty(String name) {
        Preconditions.checkNotNull(name, "key");

        return properties != null ? properties.get(name) : null;
    }

    public String getFriendlyName() {
        return soapDesc != null ? soapDesc.device.friendlyName : "";
    }

    public URL getLocation() {
        return location;
    }

    public String getModelName() {
        return soapDesc != null ? soapDesc.device.modelName : "";
    }

    public String getServer() {
        return server;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact same class, so a subclass instance never equals a plain UpnpDevice.
        if ((obj == null) || (!getClass().equals(obj.getClass()))) {
            return false;
        }

        return matches((UpnpDevice) obj);
    }

    public synchronized long getLastSeen() {
        return lastSeen;
    }

    public String getUdn() {
        return udn;
    }

    public String getUrn() {
        return urn;
    }

    @Override
    public int hashCode() {
        // Uses only urn and location, which matching devices share whenever both location strings
        // are non-empty.
        int result = 17;
        result = 37 * result + urn.hashCode();
        result = 37 * result + location.toString().hashCode();
        return result;
    }

    /**
     * Devices of different types never match. If either UDN is empty, the location strings decide.
     * Otherwise the UDNs and any non-empty locations must agree, so two devices with UDN "u1" at
     * different locations do not match.
     */
    protected boolean matches(UpnpDevice otherDevice) {
        if (!urn.equals(otherDevice.urn)) {
            return false;
        }

        String thisLocation = location.toString();
        String otherLocation = otherDevice.location.toString();
        if (StringUtils.isEmpty(udn) || StringUtils.isEmpty(otherDevice.udn)) {
            return thisLocation.equals(otherLocation);
        }

        if (!StringUtils.isEmpty(thisLocation) && !StringUtils.isEmpty(otherLocation) && !thisLocation.equals(otherLocation)) {
            return false;
        }

        return udn.equals(otherDevice.udn);
    }

    public boolean isMeshProduct() {
        // A missing SoapDesc or a null mesh flag gives false.
        return soapDesc != null && soapDesc.device.meshSetProduct != null ? soapDesc.device.meshSetProduct : false;
    }

    public boolean hasService(String serviceName) {
        return ((soapDesc != null) && (soapDesc.findService(serviceName) != null));
    }

    public void setProperty(String name, @Nullable Object value) {
        Preconditions.checkNotNull(name, "key");

        // A null value with no map yet returns without creating one.
        if (properties == null) {
            if (value == null) {
                return;
            }

            properties = new HashMap<String, Object>();
        }

        // A null value removes the entry, so null is never stored.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Takes only what this device lacks: the peer's UDN, its server string when this one is empty,
     * and its SoapDesc by reference when none is loaded. Values already present are kept.
     */
    public synchronized void mergeFrom(UpnpDevice peerDevice) {
        updateUdn(peerDevice.udn);

        if (StringUtils.isEmpty(server) && !StringUtils.isEmpty(peerDevice.server)) {
            server = peerDevice.server;
        }

        if (soapDesc == null) {
            soapDesc = peerDevice.soapDesc;
        }
    }

    /**
     * newDesc must be non-null, since its device field is read first. Its UDN is adopted only when
     * none is known, while the description itself always replaces the old one.
     */
    public synchronized void setSoapDesc(SoapDesc newDesc) {
        updateUdn(newDesc.device.UDN);

        soapDesc = newDesc;
    }

    @Override
    public String toString() {
        return "UpnpDevice{" +
                "urn:" + urn + ", " +
                "udn:" + udn + ", " +
                "location:" + location +
                "}";
    }
}
