/*
 * Concrete binding for a layout whose root is the ImageView itself: mapBindings fills a single
 * slot without an id map, and that view is passed to the parent. setViewModel stores the model
 * without scheduling any work. executeBindings only clears the dirty state, so the image is not
 * changed from the model here.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel;

public class DoorBellImageBindingImpl extends DoorBellImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because the only bound view is the root, which always lands in slot 0.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public DoorBellImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private DoorBellImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[0]
    );
    // imageView is the root view here, so its layout tag is cleared before setRootTag stores this
    // binding on it.
    this.imageView.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the variable id ContactsConstants.thirdIndent is accepted; any other id returns false
    // and changes nothing. A value of the wrong type throws ClassCastException from the cast.
    if (ContactsConstants.thirdIndent == variableId) {
      setViewModel((DoorBellVideoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(DoorBellVideoViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int branch) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
