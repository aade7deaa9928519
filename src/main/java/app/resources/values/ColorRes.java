package app.resources.values;

/**
 * Contains resource identifiers.
 */

public final class ColorRes {
  /**
   * Both identifiers are inlined into callers at compile time, so edits here need callers
   * recompiled.
   */
  public static final int TITLE_TEXT = 0x7f0603f0;
  public static final int SUBTITLE_TEXT = 0x7f06044e;
}
