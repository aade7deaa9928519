/*
 * Concrete binding for the contacts list layout. The constructor maps the inflated views into four
 * slots, hands the three named ones to the parent and keeps the CoordinatorLayout root privately.
 * The dirty flags only record whether a pass is pending. executeBindings writes nothing to the
 * views, so the ItemsViewModel is stored but never read here.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.ContactsRecyclerView;
import de.zalriza.android.fritzapp.contacts.Scrollbar;
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemsViewModel;

public class ContactsListBindingImpl extends ContactsListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the array that mapBindings returns. Slot 0 is left for the root,
   * which the private constructor casts to CoordinatorLayout.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ContactViewIds.messageView, 1);
    sViewsWithIds.put(ContactViewIds.scrollbar, 2);
    sViewsWithIds.put(ContactViewIds.contactsList, 3);
  }
  // views
  private final CoordinatorLayout rootLayout;

  /**
   * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2
   * straight away.
   */
  private long mDirtyFlags = -1L;

  public ContactsListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root plus the three ids registered in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ContactsListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ContactsRecyclerView) bindings[3]
        , (Scrollbar) bindings[2]
        , (TextView) bindings[1]
    );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);

    // Stores this binding on the root view so it can be found from that view later; this happens
    // before invalidateAll schedules the first pass.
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
      setViewModel((ItemsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the model: no dirty bit is set and no rebind is requested, because executeBindings
   * reads nothing from it.
   */
  public void setViewModel(ItemsViewModel viewModel) {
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
