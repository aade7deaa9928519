package app.resources.values;

public final class Icons {

  /**
   * Compile-time constant; users inline the value, so a change needs them rebuilt too.
   */
  public static final int ICON_APP = 0x7f0400b5;
}
