package app.resources.values;

/**
 * Contains resource identifiers.
 */

public final class Labels {
  /**
   * Inlined into callers at compile time; a new value takes effect only after they are recompiled.
   */
  public static final int LABEL_OK = 0x7f140138;
}
