/*
 * Abstract binding for the expanded door-bell content. It keeps the primary action button, title
 * text, root layout and icon that a subclass passes in, along with the view model those views are
 * filled from. The concrete class maps a second button itself, so outside code sees only these
 * four views.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;

public abstract class DoorBellExpandedContentBinding extends ViewDataBinding {
    
    @NonNull
    public final AvmButton actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    
    protected DoorBellViewModel viewModel;
    
    protected DoorBellExpandedContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AvmButton actionButton
        , TextView titleView
        , ConstraintLayout rootLayout
        , ImageView iconView
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
    }
    
    /**
     * Accepts null; the implementation then removes the button listeners and falls back to default
     * text and button states.
     */
    public abstract void setViewModel(@Nullable DoorBellViewModel viewModel);
}
