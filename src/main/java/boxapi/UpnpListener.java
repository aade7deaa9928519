package boxapi;

import de.zalriza.efa.api.models.finder.UpnpDevice;

public interface UpnpListener {
	/**
	 * Called per device as it appears or disappears.
	 */
	public void onUpnpDeviceAdded(UpnpDevice upnpDevice);

	public void onUpnpDeviceRemoved(UpnpDevice upnpDevice);

	/**
	 * This is called after the search is complete.
	 */
	public void onSearchComplete();
}
