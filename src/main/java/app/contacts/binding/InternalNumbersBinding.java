/*
 * Abstract data-binding holder for a header made of a ConstraintLayout container, a title TextView
 * and an icon ImageView, all set once in the constructor. Subclasses take an
 * InternalNumbersViewModel through setViewModel and keep it in the protected viewModel field.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public abstract class InternalNumbersBinding extends ViewDataBinding {

  protected InternalNumbersViewModel viewModel;

  protected InternalNumbersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout expandableContainer, TextView titleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableContainer = expandableContainer;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  public final ConstraintLayout expandableContainer;

  public final TextView titleView;

  public final ImageView iconView;

  public abstract void setViewModel(InternalNumbersViewModel viewModel);
}
