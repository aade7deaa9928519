package app.client;

import app.api.BoxListener;

/**
 * {@link BoxListener} built on {@link UpnpDeviceAdapter}, whose device
 * callbacks do nothing. Subclasses may override only the methods they
 * need.
 */
public class DeviceListener extends UpnpDeviceAdapter implements BoxListener {
}
