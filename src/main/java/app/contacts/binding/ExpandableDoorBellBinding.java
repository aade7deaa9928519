/*
 * Abstract base for the outer door-bell item binding. It holds the expandable card view that a
 * subclass passes in and the model field that the subclass fills and reads.
 */
package app.contacts.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.ExpandableCardView;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;

public abstract class ExpandableDoorBellBinding extends ViewDataBinding {
    
    @NonNull
    public final ExpandableCardView expandableCard;
    
    /**
     * Set through the subclass's setViewModel. When it is null, the card gets no click listener
     * and is shown collapsed.
     */
    protected DoorBellViewModel mViewModel;
    
    protected ExpandableDoorBellBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableCardView expandableCard
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.expandableCard = expandableCard;
    }
}
