/*
 * Root of a device description; findService hands the depth-first search to the top device and
 * returns null when no device was read.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SoapDesc {
    @Element
    public Device device;

    public Service findService(String serviceType) {
        Preconditions.checkNotEmpty(serviceType, "serviceType");
        if (this.device != null) {
            return this.device.findService(serviceType);
        }
        return null;
    }
}
