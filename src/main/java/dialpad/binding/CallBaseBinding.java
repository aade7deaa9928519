/*
 * Declares the views and the view-model slot of an abstract data binding. A concrete subclass
 * provides the binding logic and the body of setViewModel. The constructor passes the binding
 * component, the root and the count of observed fields to ViewDataBinding, then stores the seven
 * view references it was given.
 */
package dialpad.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.telephony.call.CallViewModel;

/**
 * Binding base of layout call_base (as the binding compiler writes it): the caller's photo, name,
 * number, call status and duration that the call screens include; CallItemBinding binds it.
 */
public abstract class CallBaseBinding extends ViewDataBinding {
    public final ImageView statusIcon;
    public final ImageView contactPhoto;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView subtitleTextView;
    public final TextView inactiveTitleView;
    /**
     * Protected so that a subclass can store the model passed to setViewModel and read it when it
     * binds values to the views.
     */
    protected CallViewModel callViewModel;

    /**
     * View arguments arrive in the order of the field declarations, and nothing here checks them
     * for null.
     */
    protected CallBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView statusIcon, ImageView contactPhoto, TextView subtitleView, TextView titleView,
            TextView detailView, TextView subtitleTextView, TextView inactiveTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusIcon = statusIcon;
        this.contactPhoto = contactPhoto;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.subtitleTextView = subtitleTextView;
        this.inactiveTitleView = inactiveTitleView;
    }

    public abstract void setViewModel(CallViewModel viewModel);
}
