/*
 * Holds one compile-time int constant, which Java inlines into every class that reads it.
 */
package app.res;

public final class LayoutIds {
    public static final int mainLayout = 2131558486;
}
