package app.resources.ids;

/**
 * Contains resource identifiers.
 */

public class BR {
  public static final int NONE = 0x00000000;
  public static final int MEDIUM_SIZE = 0x0000000e;
  /**
   * Same value as BindingIds.LARGE_SIZE, but declared separately; changing one leaves the other as
   * it is.
   */
  public static final int LARGE_SIZE = 0x00000018;
}
