/*
 * Abstract data-binding holder for a screen made of a ConstraintLayout root, a Toolbar and a
 * FragmentContainerView. The static inflate methods build the binding from the
 * ContactsLayoutIds.doorBellVideo layout without attaching it to a parent. Callers then supply a
 * DoorBellVideoViewModel through setViewModel.
 */
package app.contacts.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel;

public abstract class DoorBellVideoBinding extends ViewDataBinding {

  protected DoorBellVideoViewModel viewModel;

  protected DoorBellVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, Toolbar toolbar, FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
  }

  public final ConstraintLayout rootLayout;

  public final Toolbar toolbar;

  public final FragmentContainerView fragmentContainer;

  public static DoorBellVideoBinding inflate(LayoutInflater inflater) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null if none was
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DoorBellVideoBinding inflate(LayoutInflater inflater,
      Object component) {
    // The parent is null and attachToParent is false, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.inflateInternal(inflater,
        ContactsLayoutIds.doorBellVideo, null,  false, component);
  }

  public abstract void setViewModel(DoorBellVideoViewModel viewModel);
}
