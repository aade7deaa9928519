package app.message;

/** String resource id. */
public final class StringIds {
	/**
	 * Android resource id; must equal the id in the packaged resources.
	 */
	public static final int stringId = 2132017497;
}
