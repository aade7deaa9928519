/*
 * Concrete binding for the progress bar layout. mapBindings fills a single slot with the
 * ConstraintLayout root, which is kept privately. The view model is stored through setVariable or
 * setProgressViewModel but never read. executeBindings only clears the dirty state.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.ProgressBarViewModel;

public class ProgressBarBindingImpl extends ProgressBarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final ConstraintLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll reduces them to 0x2; hasPendingBindings
   * stays true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ProgressBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ProgressBarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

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
    // Uses the same ContactsConstants.thirdIndent id as the other bindings; a value of another
    // type throws ClassCastException.
    if (ContactsConstants.thirdIndent == variableId) {
      setProgressViewModel((ProgressBarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the model without marking anything dirty or requesting a rebind, since nothing is bound
   * from it.
   */
  public void setProgressViewModel(ProgressBarViewModel progressViewModel) {
    this.progressViewModel = progressViewModel;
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
