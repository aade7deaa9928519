/*
 * Concrete binding that keeps the toolbar title in step with DoorBellVideoViewModel.getTitle.
 * setViewModel and invalidateAll each set a dirty bit and request a rebind. executeBindings later
 * takes and clears the bits under the lock, then copies the title across. The title is read once
 * per pass and is not observed, so a later change inside the same model reaches the toolbar only
 * after another setViewModel or invalidateAll.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel;

public class DoorBellVideoBindingImpl extends DoorBellVideoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the fragment container needs an id entry; slots 0 and 1, the root and the toolbar, are
    // filled without this map.
    sViewsWithIds.put(ContactViewIds.fragmentContainer, 2);
  }

  /**
   * Bit 0x1 means the view model was set and 0x2 means everything was invalidated; executeBindings
   * acts on either through the mask 0x3.
   */
  private long mDirtyFlags = -1L;

  public DoorBellVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DoorBellVideoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (Toolbar) bindings[1]
        , (FragmentContainerView) bindings[2]
    );
    this.rootLayout.setTag(null);
    this.toolbar.setTag(null);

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
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so both requests survive until the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ContactsConstants.thirdIndent);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int branch) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy-and-clear under the lock: bits set by another thread during this pass stay for the next
    // one instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DoorBellVideoViewModel viewModel = this.viewModel;
    String viewModelTitle = null;

    // After setViewModel alone, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the title is
    // refreshed.
    if ((dirtyFlags & 0x3L) != 0) {



        // With no model the title stays null, so setting a null view model blanks the toolbar
        // title.
        if (viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.toolbar.setTitle(viewModelTitle);
    }
  }
}
