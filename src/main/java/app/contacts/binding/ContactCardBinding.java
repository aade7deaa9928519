/*
 * Abstract data-binding holder for a layout whose one exposed view is an ExpandableCardView, fixed
 * in the constructor. Subclasses may keep a ContactViewModel in the protected viewModel field.
 */
package app.contacts.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.ExpandableCardView;
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;

public abstract class ContactCardBinding extends ViewDataBinding {

  protected ContactViewModel viewModel;

  protected ContactCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableCardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }

  public final ExpandableCardView cardView;

}
