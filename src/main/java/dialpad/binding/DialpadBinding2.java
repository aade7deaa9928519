/*
 * Declares the view fields and the two bindable variables that the dial-pad screen bindings share,
 * plus factory methods that inflate the dialpad_fragment layout. Subclasses store the dial view
 * model and the key pad state in the protected fields and turn them into view updates. The two
 * included layouts appear as nested bindings.
 */
package dialpad.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.zalriza.android.fritzapp.telephony.dialpad.DialpadComponentViewModel;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadViewModel;
import de.zalriza.android.fritzapp.R;

public abstract class DialpadBinding2 extends ViewDataBinding {

    /**
     * Null in DialpadCompactBindingImpl, which keeps its ConstraintLayout in a private field
     * instead.
     */
    public final ConstraintLayout layout;
    public final MaterialButton button;
    public final DialpadNumberDisplayBinding numberDisplay;
    public final DialpadBinding dialpadComponent;
    /**
     * Only DialpadTabletBindingImpl sets this; the other two subclasses pass null.
     */
    public final Guideline guideline;
    protected DialpadComponentViewModel state;
    protected DialpadViewModel viewModel;

    protected DialpadBinding2(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout layout, MaterialButton button, DialpadNumberDisplayBinding numberDisplay, DialpadBinding dialpadComponent, Guideline guideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.button = button;
        this.numberDisplay = numberDisplay;
        this.dialpadComponent = dialpadComponent;
        this.guideline = guideline;
    }

    public static DialpadBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialpadBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Returns the concrete binding that the data binding library creates for this layout, cast
        // to the shared base type.
        return (DialpadBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.dialpad_fragment, root, attachToRoot, component);
    }

    public DialpadViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Unlike viewModel, state has no getter here.
     */
    public abstract void setState(DialpadComponentViewModel state);

    public abstract void setViewModel(DialpadViewModel viewModel);
}
