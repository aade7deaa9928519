package app.message;

/** Layout resource id. */
public final class LayoutIds {
	/**
	 * Android resource id; must equal the id in the packaged resources.
	 */
	public static final int layoutId = 2131558528;
}
