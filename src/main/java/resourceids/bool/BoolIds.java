package resourceids.bool;

/** Boolean resource id. */
public final class BoolIds {
	/**
	 * Android resource id; must equal the id in the packaged resources.
	 */
	public static final int boolId = 2131034127;
}
