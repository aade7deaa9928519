package app.resources.ids;

public final class Styles {

  /**
   * These are compile-time constants, so callers inline them, and a changed value needs those
   * callers recompiled.
   */
  public static final int STYLE_ENTRY = 0x7f010038;
  public static final int STYLE_EXIT = 0x7f01003b;
}
