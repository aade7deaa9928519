/*
 * Abstract binding for the collapsed door-bell row. It holds the root layout, title text and icon
 * views that a concrete subclass passes in, along with the view model those views are filled from.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;

public abstract class DoorBellCollapsedContentBinding extends ViewDataBinding {
    
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    
    protected DoorBellViewModel viewModel;
    
    protected DoorBellCollapsedContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TextView titleView
        , ImageView iconView
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.iconView = iconView;
    }
    
    public abstract void setViewModel(@Nullable DoorBellViewModel viewModel);
}
