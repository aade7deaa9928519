/*
 * Abstract data-binding holder exposing one ImageView and a DoorBellVideoViewModel. getViewModel
 * returns whatever the subclass's setViewModel last stored, or null before any call.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel;

public abstract class DoorBellImageBinding extends ViewDataBinding {

  protected DoorBellVideoViewModel viewModel;

  protected DoorBellImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public final ImageView imageView;

  public DoorBellVideoViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(DoorBellVideoViewModel viewModel);
}
