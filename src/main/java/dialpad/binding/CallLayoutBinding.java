/*
 * Abstract binding type for a call header-style layout. It holds references to the layout's
 * buttons, root, icon, check frame, slider, spacer and nested base binding. It also has a view
 * model field that subclasses such as CallHeaderBinding fill in.
 */
package dialpad.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.ncorti.slidetoact.SlideToActView;

import de.zalriza.android.fritzapp.telephony.call.CallViewModel;

public abstract class CallLayoutBinding extends ViewDataBinding {
    public final CallBaseBinding baseLayout;
    public final FrameLayout checkFrame;
    public final ImageView iconView;
    public final MaterialButton primaryButton;
    public final ConstraintLayout rootLayout;
    public final MaterialButton secondaryButton;
    public final SlideToActView slider;
    public final Space spacer;
    /**
     * Set by subclasses through their own setter and null until then.
     */
    protected CallViewModel telephoneCall;

    /**
     * Only stores the views handed over by the subclass, which maps them from its binding slots;
     * the local field count passes through to ViewDataBinding.
     */
    protected CallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton primaryButton2, MaterialButton secondaryButton2, ConstraintLayout rootLayout2, CallBaseBinding baseLayout2, FrameLayout checkFrame2, ImageView iconView2, SlideToActView slider2, Space spacer2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton2;
        this.secondaryButton = secondaryButton2;
        this.rootLayout = rootLayout2;
        this.baseLayout = baseLayout2;
        this.checkFrame = checkFrame2;
        this.iconView = iconView2;
        this.slider = slider2;
        this.spacer = spacer2;
    }
}
