package app.resources.ids;

public final class Colors {

  /**
   * As a static final int with a literal, this value is copied into every class that uses it at
   * compile time.
   */
  public static final int COLOR_PRIMARY = 0x7f050008;
}
