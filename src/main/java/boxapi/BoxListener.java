/*
 * Adds box-level callbacks to the UPnP ones, including one combined callback that carries the
 * event kind, the box and the matching UPnP device.
 */
package boxapi;

import de.zalriza.efa.api.models.finder.BoxInfo;
import de.zalriza.efa.api.models.finder.UpnpDevice;

/**
 * Receives events about found and lost boxes.
 */
public interface BoxListener extends UpnpListener {
	enum BoxDeviceEvent {
		BOX_DEVICE_FOUND, BOX_DEVICE_LOST;
	}

	void onBoxFound(BoxInfo boxUpnpDevice);

	void onBoxLost(BoxInfo boxUpnpDevice);

	void onBoxDeviceEvent(BoxDeviceEvent deviceEvent,BoxInfo boxUpnpDevice,UpnpDevice upnpDevice);
}
