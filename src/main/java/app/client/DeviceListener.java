package app.client;

import boxapi.BoxListener;

import de.zalriza.efa.api.models.finder.BoxInfo;
import de.zalriza.efa.api.models.finder.UpnpDevice;

/**
 * {@link BoxListener} built on {@link UpnpDeviceAdapter}, whose device
 * callbacks do nothing. Subclasses may override only the methods they
 * need.
 */
public class DeviceListener extends UpnpDeviceAdapter implements BoxListener {

	@Override
	public void onBoxFound(BoxInfo boxInfo) {
	}

	@Override
	public void onBoxLost(BoxInfo boxInfo) {
	}

	@Override
	public void onBoxDeviceEvent(BoxDeviceEvent deviceEvent, BoxInfo boxInfo, UpnpDevice upnpDevice) {
	}
}
