/*
 * Holds the shared parts of a call item binding: the CallViewModel variable and final references
 * to eleven call screen views, among them toggles, buttons, a slide-to-act control and a layout
 * guideline. A subclass maps the inflated views, passes them to the constructor in a fixed order
 * and implements setViewModel. The view fields are final, so each is assigned once here and stays
 * the same for the binding's lifetime.
 */
package dialpad.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.ncorti.slidetoact.SlideToActView;

import de.zalriza.android.fritzapp.telephony.call.CallViewModel;

public abstract class CallItemBindingBase extends androidx.databinding.ViewDataBinding {
    // variables
    protected CallViewModel callViewModel;
    // UI
    public final ImageButton closeButton;
    public final ToggleButton muteToggle;
    public final MaterialButton actionButton;
    public final ToggleButton holdToggle;
    public final ToggleButton recordToggle;
    public final ToggleButton speakerToggle;
    public final ConstraintLayout buttonLayout;
    public final Guideline centerGuideline;
    public final SlideToActView slideToAnswer;
    public final TextView statusText;
    public final Space bottomSpace;

    /**
     * The argument order must match the positions the subclass casts from its mapped views;
     * _localFieldCount is passed on to ViewDataBinding as the number of observed slots.
     */
    protected CallItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton closeButton
            , ToggleButton muteToggle
            , MaterialButton actionButton
            , ToggleButton holdToggle
            , ToggleButton recordToggle
            , ToggleButton speakerToggle
            , ConstraintLayout buttonLayout
            , Guideline centerGuideline
            , SlideToActView slideToAnswer
            , TextView statusText
            , Space bottomSpace
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.muteToggle = muteToggle;
        this.actionButton = actionButton;
        this.holdToggle = holdToggle;
        this.recordToggle = recordToggle;
        this.speakerToggle = speakerToggle;
        this.buttonLayout = buttonLayout;
        this.centerGuideline = centerGuideline;
        this.slideToAnswer = slideToAnswer;
        this.statusText = statusText;
        this.bottomSpace = bottomSpace;
    }

    /**
     * Abstract, so callers can set the model through this base type without knowing the concrete
     * binding.
     */
    public abstract void setViewModel(CallViewModel ViewModel);
}
