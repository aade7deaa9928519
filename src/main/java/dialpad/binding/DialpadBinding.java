/*
 * Declares the view fields shared by the dialpad bindings: twelve keys, one of them a plain View,
 * plus the display, and the view model slot that subclasses fill in setViewModel.
 */
package dialpad.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.telephony.dialpad.DialpadButton;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadComponentViewModel;

/**
 * Base class of the dialpad bindings.
 */
public abstract class DialpadBinding extends ViewDataBinding {

    public final DialpadButton dialButton;
    public final DialpadButton eighthKey;
    public final DialpadButton fifthKey;
    public final DialpadButton firstKey;
    /**
     * Typed as a plain View; subclasses cast it to a button type before enabling it or setting its
     * listener, so the layout must supply a matching view.
     */
    public final View keyView;
    public final DialpadButton fourthKey;
    public final DialpadButton ninthKey;
    public final DialpadButton seventhKey;
    public final DialpadButton sixthKey;
    public final TextView display;
    public final DialpadButton tenthKey;
    public final DialpadButton secondKey;
    public final DialpadButton thirdKey;

    /**
     * Written by setViewModel in the shown subclasses and read by their executeBindings; it may be
     * null.
     */
    protected DialpadComponentViewModel viewModel;

    /**
     * Parameter order differs from the field order, and subclasses pass their mapped views in this
     * order; localFieldCount is the number of observable fields a subclass registers.
     */
    protected DialpadBinding(Object component, View root, int localFieldCount, DialpadButton firstKey, DialpadButton secondKey, DialpadButton thirdKey, DialpadButton fourthKey, View keyView, DialpadButton fifthKey, DialpadButton sixthKey, TextView display, DialpadButton seventhKey, DialpadButton eighthKey, DialpadButton ninthKey, DialpadButton tenthKey, DialpadButton dialButton) {
        super(component, root, localFieldCount);
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.thirdKey = thirdKey;
        this.fourthKey = fourthKey;
        this.keyView = keyView;
        this.fifthKey = fifthKey;
        this.sixthKey = sixthKey;
        this.display = display;
        this.seventhKey = seventhKey;
        this.eighthKey = eighthKey;
        this.ninthKey = ninthKey;
        this.tenthKey = tenthKey;
        this.dialButton = dialButton;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind.
     */
    public abstract void setViewModel(DialpadComponentViewModel viewModel);
}
