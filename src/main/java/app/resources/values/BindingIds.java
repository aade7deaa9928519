package app.resources.values;

/**
 * Contains resource identifiers.
 */

public class BindingIds {

  public static final int ZERO_OFFSET = 0x00000000;
  public static final int SMALL_SIZE = 0x00000007;
  /**
   * Same value as BR.LARGE_SIZE, but declared separately; the two are not linked.
   */
  public static final int LARGE_SIZE = 0x00000018;
}
