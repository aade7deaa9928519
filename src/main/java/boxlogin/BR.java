/*
 * Integer ids that setVariable takes to name a variable; each must be distinct.
 */
package boxlogin;

/**
 * Ids of the variables of the box login bindings.
 */
public class BR {
    public static final int _all = 0;
    public static final int boxLoginViewModel = 1;
    public static final int viewModel = 2;
}
