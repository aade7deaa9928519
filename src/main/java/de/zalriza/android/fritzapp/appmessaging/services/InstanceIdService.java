/*
 * Overrides the parent's a() callback to log, then ask AppRegisterService to fetch a new token and
 * send it to the relay.
 */
package de.zalriza.android.fritzapp.appmessaging.services;

import de.zalriza.fundamentals.logger.AppLogger;

public class InstanceIdService extends com.google.android.gms.iid.b {

	@Override
	public void a() {
		AppLogger.debug(InstanceIdService.class.getName(), "Refreshed token");
		AppRegisterService.requestUpdate(this);
	}

}
