/*
 * Abstract data-binding holder for an expandable list item: a title TextView, an icon, a details
 * LinearLayout, a Guideline and a ConstraintLayout container, all fixed in the constructor.
 * Subclasses implement setViewModel with an InternalNumbersViewModel. They keep it in the
 * protected viewModel field, and the title they display is read from it.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public abstract class ExpandableItemBinding extends ViewDataBinding {

  protected InternalNumbersViewModel viewModel;

  protected ExpandableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ConstraintLayout expandableContainer, ImageView iconView,
      LinearLayout detailsContainer, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.expandableContainer = expandableContainer;
    this.iconView = iconView;
    this.detailsContainer = detailsContainer;
    this.guideline = guideline;
  }

  public final TextView titleView;

  public final ConstraintLayout expandableContainer;

  public final ImageView iconView;

  public final LinearLayout detailsContainer;

  public final Guideline guideline;

  public abstract void setViewModel(InternalNumbersViewModel viewModel);
}
