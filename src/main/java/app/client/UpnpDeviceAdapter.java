package app.client;

import boxapi.UpnpListener;

import de.zalriza.efa.api.models.finder.UpnpDevice;

/**
 * Adapter providing empty callback implementations for
 * {@link UpnpListener}. Subclasses may override only the callbacks
 * they require.
 */
public class UpnpDeviceAdapter implements UpnpListener {

	/**
	 * Empty bodies, so subclasses override only the callbacks they need.
	 */
	@Override
	public void onUpnpDeviceAdded(UpnpDevice device) {
	}

	@Override
	public void onUpnpDeviceRemoved(UpnpDevice device) {
	}

	@Override
	public void onSearchComplete() {
	}
}
