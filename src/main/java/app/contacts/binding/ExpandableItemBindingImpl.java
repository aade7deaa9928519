/*
 * Concrete binding for the expandable item that copies InternalNumbersViewModel.getTitle into
 * titleView. The constructor maps five slots, passes them to the parent in its own parameter order
 * and gives the container a fixed string tag. Changes go through dirty bits: setViewModel sets
 * 0x1, invalidateAll sets 0x2. executeBindings refreshes the title when either is pending.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public class ExpandableItemBindingImpl extends ExpandableItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 2 to 4 come from these ids; slot 0 (the container, which is the root) and slot 1 (the
    // title) are filled without this map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ContactViewIds.icon, 2);
    sViewsWithIds.put(ContactViewIds.guideline, 3);
    sViewsWithIds.put(ContactViewIds.detailsContainer, 4);
  }

  private long mDirtyFlags = -1L;

  public ExpandableItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ExpandableItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order: the title is slot 1 but the first argument, and the
    // container is slot 0 but the second.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[4]
        , (Guideline) bindings[3]
    );
    this.titleView.setTag(null);
    // The container's tag is replaced with a literal string rather than cleared, so this view
    // still carries a tag after binding.
    this.expandableContainer.setTag("visibleWhenExpanded");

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
      setViewModel((InternalNumbersViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(InternalNumbersViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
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
    // Takes and resets the bits in one locked step; the title is then read outside the lock.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InternalNumbersViewModel viewModel = this.viewModel;
    String viewModelTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null model leaves the title null, and TextView.setText shows null as empty text.
        if (viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.titleView.setText(viewModelTitle);
    }
  }
}
