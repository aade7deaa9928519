/*
 * Checked exception that always carries the same fixed message about an unknown encryption error.
 */
package de.zalriza.android.fritzapp.appmessaging.exceptions;

public class UnknownGcmEncryptionException extends Exception {

	public UnknownGcmEncryptionException() {
		super("Unknown GCM encryption error");
	}

}
