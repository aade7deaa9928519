package androidx.databinding;

/**
 * The app's binding component (the binding compiler writes this interface for each app): the
 * app's binding adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
