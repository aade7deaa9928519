package app.resources.values;

/**
 * Contains resource identifiers.
 */
public final class Messages {
	/**
	 * A compile-time constant, so every user holds its own copy of the value once compiled.
	 */
	public static final int MESSAGE_ERROR = 0x7f160005;
}
