/*
 * Holds int identifiers that are set once, when the class initializes.
 */
package resources.ids;

/**
 * Resource identifier values.
 */
public final class LayoutIds {

    public static final int itemLayoutId;

    public static final int headerLayoutId;

    public static final int footerLayoutId;

    public static final int dialogLayoutId;

    static {
        // Assigned in a static block, so these are not compile-time constants and callers read
        // them at run time.
        itemLayoutId = 2130969733;
        headerLayoutId = 2130969874;
        footerLayoutId = 2130970213;
        dialogLayoutId = 2130970215;
    }

}
