/*
 * Checked exception for malformed data, created with or without a detail message.
 */
package de.zalriza.android.fritzapp.appmessaging.exceptions;

public class GcmDataMalformedException extends Exception {

	public GcmDataMalformedException() {
		super();
	}

	public GcmDataMalformedException(String detailMessage) {
		super(detailMessage);
	}

}
