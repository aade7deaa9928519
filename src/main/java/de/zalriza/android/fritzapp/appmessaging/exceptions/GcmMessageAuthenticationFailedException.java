/*
 * Checked exception whose message is always the fixed authentication-failure text.
 */
package de.zalriza.android.fritzapp.appmessaging.exceptions;

public class GcmMessageAuthenticationFailedException extends Exception {

	public GcmMessageAuthenticationFailedException() {
		super("GCM message authentication failure");
	}

}
