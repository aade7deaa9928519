package app.message;

/** Drawable resource id. */
public final class DrawableIds {
	/**
	 * Android resource id; must equal the id in the packaged resources.
	 */
	public static final int drawableId = 2131231320;
}
