package app.intro;

/**
 * Resource ids referenced by their raw values.
 */
public final class ResourceIds {
    /**
     * Raw ids are tied to one build and must change if resources are regenerated.
     */
    public static final int firstResId = 2131558433;
    public static final int secondResId = 2131558490;
}
