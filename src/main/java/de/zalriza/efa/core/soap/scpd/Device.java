/*
 * Simple XML mapping of a device element, holding identity and model fields plus the device's
 * services and nested child devices. findService searches this device's own services first, then
 * each child's tree in list order, depth first, and returns the first service whose type matches.
 * Missing lists read as empty, so the list getters never return null.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;

import de.zalriza.efa.core.soap.converter.FlagXmlTagConverter;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * strict = false lets the description carry elements that are not mapped here.
 */
@Root(strict = false)
public class Device {
    @Element
    public String UDN;
    @Element(required = false)
    public String UPC;
    @ElementList(required = false)
    private List<Device> deviceList;
    @Element
    public String deviceType;
    @Element
    public String friendlyName;
    @Element
    public String manufacturer;
    @Element
    public String manufacturerURL;
    /**
     * Read through FlagXmlTagConverter rather than as plain element text.
     */
    @Element(required = false, name = "MeshSetProduct")
    @Convert(FlagXmlTagConverter.class)
    public Boolean meshSetProduct;
    @Element
    public String modelDescription;
    @Element
    public String modelName;
    @Element
    public String modelNumber;
    @Element
    public String modelURL;
    /**
     * Required, unlike deviceList, yet getServiceList still guards against null.
     */
    @ElementList
    private List<Service> serviceList;

    public Service findService(String serviceType) {
        Preconditions.checkNotEmpty(serviceType, "serviceType");
        for (Service service : getServiceList()) {
            // Matching uses exact, case-sensitive string equality.
            if (service.serviceType.equals(serviceType)) {
                return service;
            }
        }
        for (Device child : getDeviceList()) {
            Service result = child.findService(serviceType);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public List<Device> getDeviceList() {
        List<Device> list = this.deviceList;
        return list == null ? Collections.emptyList() : list;
    }

    public List<Service> getServiceList() {
        List<Service> list = this.serviceList;
        return list == null ? Collections.emptyList() : list;
    }

    @Override // java.lang.Object
    public String toString() {
        // Child devices and services are left out.
        return "Device{deviceType='" + this.deviceType + "', friendlyName='" + this.friendlyName + "', manufacturer='" + this.manufacturer + "', manufacturerURL='" + this.manufacturerURL + "', modelDescription='" + this.modelDescription + "', modelName='" + this.modelName + "', modelNumber='" + this.modelNumber + "', modelURL='" + this.modelURL + "', UDN='" + this.UDN + "', UPC='" + this.UPC + "', MeshSetProduct=" + this.meshSetProduct + "}";
    }
}
