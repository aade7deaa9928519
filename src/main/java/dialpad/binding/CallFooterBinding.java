/*
 * Abstract binding type for a call footer layout that exposes its action button, icon, nested base
 * binding and actions binding as public fields for callers and subclasses.
 */
package dialpad.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;

public abstract class CallFooterBinding extends ViewDataBinding {
    public final AvmButton actionButton;
    public final CallItemBindingBase actionsLayout;
    public final CallBaseBinding baseLayout;
    public final ImageView iconView;
    /**
     * Holds the bound view model for subclasses; the constructor leaves it null.
     */
    protected CallViewModel telephoneCall;

    protected CallFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, AvmButton actionButton2, CallBaseBinding baseLayout2, CallItemBindingBase actionsLayout2, ImageView iconView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton2;
        this.baseLayout = baseLayout2;
        this.actionsLayout = actionsLayout2;
        this.iconView = iconView2;
    }
}
