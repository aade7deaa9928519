/*
 * Gathers the UPnP devices found for one box, together with an optional JasonBoxInfo and an
 * enabled flag. It derives the model name, host, model type and gateway details from those
 * devices. Devices arrive through addDevice, which replaces an equal device with the new one after
 * merging the old one's data into it. Most methods lock on this instance, and copy builds an
 * independent copy that can be used outside that lock.
 */
package de.zalriza.efa.api.models.finder;

import util.Preconditions;
import util.StringUtils;

import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

import convert.BooleanConverter;

public class BoxInfo {
    private ArrayList<UpnpDevice> devices;
    private JasonBoxInfo jasonBoxInfo;
    private Boolean enabledFlag;

    public BoxInfo() {
        devices = new ArrayList<UpnpDevice>();
        jasonBoxInfo = null;
        enabledFlag = null;
    }

    /**
     * Prefers the first dslforum gateway device and falls back to the first schemas gateway
     * device. It returns that device's friendly name, or its model name when the friendly name is
     * empty, and "" when neither kind exists.
     */
    private String getFirstDeviceName() {
        String name = "";
        UpnpDevice[] dslDevices = findDevicesByUrn("urn:dslforum-org:device:InternetGatewayDevice:1");
        if (dslDevices == null) {
            dslDevices = findDevicesByUrn("urn:schemas-upnp-org:device:InternetGatewayDevice:1");
        }
        if ((dslDevices != null) && (dslDevices.length > 0)) {
            name = dslDevices[0].getFriendlyName();
            if (StringUtils.isEmpty(name)) {
                name = dslDevices[0].getModelName();
            }
        }

        return name;
    }

    /**
     * Devices go through the UpnpDevice copy constructor and the JasonBoxInfo through its own copy
     * constructor, so adding or removing devices on one side does not affect the other. The
     * enabled flag object is shared.
     */
    public synchronized BoxInfo copy() {
        BoxInfo ci = new BoxInfo();

        for (UpnpDevice toCopy : devices) {
            ci.devices.add(new UpnpDevice(toCopy));
        }

        if (jasonBoxInfo != null) {
            ci.jasonBoxInfo = new JasonBoxInfo(jasonBoxInfo);
        }

        ci.setEnabledFlag(this.enabledFlag);

        return ci;
    }

    public synchronized int getDeviceCount() {
        return devices.size();
    }

    @Nullable
    public synchronized UpnpDevice[] findDevicesByUrn(String urn) {
        ArrayList<UpnpDevice> found = new ArrayList<UpnpDevice>();

        for (UpnpDevice device : devices) {
            if (urn.equals(device.getUrn())) {
                found.add(device);
            }
        }

        // Returns null, not an empty array, when nothing matches, so callers test for null.
        return found.isEmpty() ? null : found.toArray(new UpnpDevice[found.size()]);
    }

    public String getModelName() {
        String modelName = getFirstDeviceName();
        if (!StringUtils.isEmpty(modelName)) {
            return modelName;
        }

        // When no name can be parsed, the UDN of the first device that has a server string becomes
        // the fallback.
        String udn = null;
        String server = null;

        synchronized (this) {
            for (UpnpDevice device : devices) {
                server = device.getServer();
                if (server != null) {
                    udn = device.getUdn();
                    break;
                }
            }
        }

        if (!StringUtils.isEmpty(server)) {
            try {
                // Looks for "upnp/" ignoring case, then for the space-wrapped marker after it in
                // the original case. If the marker starts at index 20, pos becomes 25 and the name
                // runs up to the last space, which drops the final word; with no later space it
                // runs to the end.
                int pos = server.toLowerCase(Locale.US).indexOf("upnp/");
                if (pos >= 0) {
                    pos = server.indexOf(" AVM ", pos);
                    if (pos > 0) {
                        pos += 5;
                        int end = server.lastIndexOf(' ');
                        if (end > pos) {
                            modelName = server.substring(pos, end).trim();
                        } else {
                            modelName = server.substring(pos).trim();
                        }
                    }
                } else if (server.startsWith("AVM ")) {
                    modelName = server.substring(3).trim();
                }
            } catch (Exception ex) { // NOSONAR
                modelName = "";
            }
        }

        return ((StringUtils.isEmpty(modelName)) && ((!StringUtils.isEmpty(udn)))) ? udn : modelName;
    }

    /**
     * Gives only the host name of the first device that has a location, without scheme or port,
     * and "" when there are no devices.
     */
    public synchronized String getHost() {
        for (UpnpDevice device : devices) {
            URL url = device.getLocation();
            if (url != null) {
                return url.getHost();
            }
        }

        return "";
    }

    @Nullable
    public JasonBoxInfo getJasonBoxInfo() {
        return jasonBoxInfo;
    }

    /**
     * Devices are checked in list order, and the first one whose model name contains one of the
     * words decides. On each device "powerline" is tested before "repeater" and "gateway"; if
     * nothing matches, the result is BOX.
     */
    public synchronized ModelType getModelType() {
        for (UpnpDevice device : devices) {
            String modelName = device.getModelName().toLowerCase();

            if (modelName.contains("powerline")) {
                return ModelType.POWERLINE;
            } else if (modelName.contains("repeater")) {
                return ModelType.REPEATER;
            } else if (modelName.contains("gateway")) {
                return ModelType.SMART_GATEWAY;
            }
        }

        return ModelType.BOX;
    }

    @Nullable
    public UpnpDevice[] getGatewayDevices() {
        return findDevicesByUrn("urn:dslforum-org:device:InternetGatewayDevice:1");
    }

    public boolean containsDevice(UpnpDevice searched) {
        synchronized (this) {
            for (UpnpDevice device : devices) {
                if (device.equals(searched)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasSchemasGateway() {
        return findDevicesByUrn("urn:schemas-upnp-org:device:InternetGatewayDevice:1") != null;
    }

    public boolean hasDslforumGateway() {
        return findDevicesByUrn("urn:dslforum-org:device:InternetGatewayDevice:1") != null;
    }

    public boolean hasDevices() {
        return getDeviceCount() > 0;
    }

    /**
     * Only the first dslforum gateway device is consulted; false when there is none.
     */
    public synchronized boolean isMeshProduct() {
        UpnpDevice[] gatewayDevices = this.getGatewayDevices();

        if (gatewayDevices != null && gatewayDevices.length > 0) {
            return gatewayDevices[0].isMeshProduct();
        }

        return false;
    }

    /**
     * Reads the property from the first dslforum gateway device; a missing property or any value
     * that is not an Integer gives null.
     */
    @Nullable
    public Boolean getSetupAssistantStatus() {
        final UpnpDevice[] devices = getGatewayDevices();
        if (devices != null && devices.length > 0) {
            final Object statusProperty = devices[0].getProperty("SetupAssistantStatus");
            if (statusProperty instanceof Integer) {
                final int assistantStatusValue = (Integer) statusProperty;

                return BooleanConverter.toBoolean(assistantStatusValue);
            }
        }
        return null;
    }

    /**
     * ArrayList.remove uses equals, so this removes the first device that matches through
     * UpnpDevice.matches, which need not be the same instance.
     */
    public synchronized boolean removeDevice(UpnpDevice device) {
        return devices.remove(device);
    }

    /**
     * Adding an instance that is already in the list does nothing. For the first equal device, the
     * new one first takes over its UDN, server and description wherever its own are empty; the old
     * one is then dropped and the new one appended at the end.
     */
    public synchronized void addDevice(UpnpDevice device) {
        Preconditions.checkNotNull(device, "device");

        Iterator<UpnpDevice> it = devices.iterator();
        while (it.hasNext()) {
            UpnpDevice known = it.next();
            if (known == device) {
                return;
            }
            if (device.equals(known)) {
                device.mergeFrom(known);
                it.remove();
                break;
            }
        }

        devices.add(device);
    }

    public void setEnabledFlag(@Nullable Boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setJasonBoxInfo(@Nullable JasonBoxInfo jasonBoxInfo) {
        this.jasonBoxInfo = jasonBoxInfo;
    }

    public enum ModelType {
        BOX,
        POWERLINE,
        REPEATER,
        SMART_GATEWAY,
    }
}
