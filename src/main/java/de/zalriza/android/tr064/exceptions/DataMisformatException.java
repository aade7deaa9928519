/*
 * Exception for input data that lacks the expected format, carrying a message and optionally the
 * exception that revealed the problem.
 */
package de.zalriza.android.tr064.exceptions;

public class DataMisformatException extends BaseException {
	private static final long serialVersionUID = 1324993075772323917L;

	public DataMisformatException(String message) {
		super(message);
	}
	
	public DataMisformatException(String message, Exception e) {
		super(message, e);
	}
}
