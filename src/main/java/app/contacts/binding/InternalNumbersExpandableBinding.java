/*
 * Abstract base for the outer internal-numbers item binding. It holds the expandable card view
 * that a subclass passes in and the model field that subclass fills and reads during each binding
 * pass.
 */
package app.contacts.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.ExpandableCardView;
import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public abstract class InternalNumbersExpandableBinding extends ViewDataBinding {
    
    @NonNull
    public final ExpandableCardView expandableCard;
    
    /**
     * Written by the subclass's setViewModel; a null value leaves the card collapsed and without a
     * click listener.
     */
    protected InternalNumbersViewModel mViewModel;
    
    protected InternalNumbersExpandableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableCardView expandableCard
        ) {
        super( _bindingComponent, _root, _localFieldCount);
        this.expandableCard = expandableCard;
    }
}
