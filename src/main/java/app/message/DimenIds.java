/*
 * Holds three dimension resource ids as compile-time integer constants.
 */
package app.message;

/** Dimension resource ids. */
public final class DimenIds {
	public static final int firstDimen = 2131166255;
	public static final int secondDimen = 2131166256;
	public static final int thirdDimen = 2131166261;
}
