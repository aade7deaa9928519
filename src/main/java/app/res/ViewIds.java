/*
 * Holds two compile-time int constants; any class that reads them must be recompiled when a value
 * changes.
 */
package app.res;

public final class ViewIds {
    public static final int btnCancel = 2131362282;
    public static final int btnOk = 2131362283;
}
