/*
 * Concrete binding that shows the model's title and hides expandableContainer while the model's
 * expanded state is true. It observes one field: each pass registers the model's
 * ExpandedStateProperty in slot 0. Property callbacks from that object arrive in onFieldChange and
 * mark only the visibility as dirty. setViewModel and invalidateAll mark both the visibility and
 * the title.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;
import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public class InternalNumbersBindingImpl extends InternalNumbersBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ContactViewIds.icon, 2);
  }

  /**
   * Bits: 0x1 is a state callback reported with ContactsConstants.firstIndent, 0x2 a new view
   * model, 0x4 a callback reported with ContactsConstants.secondIndent, and 0x8 a full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  public InternalNumbersBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private InternalNumbersBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1: one observable slot, filled with the ExpandedStateProperty by
    // updateRegistration in executeBindings.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
    );
    this.expandableContainer.setTag(null);

    this.titleView.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 lies inside both masks, 0xf and 0xa, so a full invalidation refreshes both the
        // visibility and the title.
        mDirtyFlags = 0x8L;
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
      // 0x2 is inside both masks, so a new model rereads both the expanded state and the title.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ContactsConstants.thirdIndent);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int branch) {
    switch (localFieldId) {
      case 0 :
        return onExpandedStateChanged((ExpandedStateProperty) object, branch);
    }
    return false;
  }
  /**
   * Returning true makes the base class schedule a rebind. Field ids other than the two known ones
   * set no bit and return false.
   */
  private boolean onExpandedStateChanged(ExpandedStateProperty ExpandedState, int fieldId) {
    if (fieldId == ContactsConstants.firstIndent) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == ContactsConstants.secondIndent) {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InternalNumbersViewModel viewModel = this.viewModel;
    String viewModelTitle = null;
    // If there is no model or no state object, expanded stays false and the container is shown,
    // with visibility 0.
    boolean expanded = false;
    int viewModelExpandedStateExpandableContainer = 0;
    ExpandedStateProperty viewModelExpandedState = null;

    if ((dirtyFlags & 0xfL) != 0) {



        if (viewModel != null) {
            // read viewModel.expandedState
            viewModelExpandedState = viewModel.getExpandedState();
        }
        // Registered again on every pass so that the binding listens to the current model's state
        // object; passing null drops the earlier listener.
        updateRegistration(0, viewModelExpandedState);


        if (viewModelExpandedState != null) {
            // read viewModel.expandedState.expanded
            expanded = viewModelExpandedState.getExpanded();
        }
        if ((dirtyFlags & 0xfL) != 0) {
            if (expanded) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // read viewModel.expandedState.expanded ? View.GONE : View.VISIBLE
        viewModelExpandedStateExpandableContainer = ((expanded) ? (8) : (0));
    }
    // 0xa is 0x2 | 0x8, so only a new view model or a full invalidation rereads the title. A
    // secondIndent callback sets 0x4 alone: 0x4 & 0xf is nonzero but 0x4 & 0xa is 0, so visibility
    // is reapplied and the title is left as it is.
    if ((dirtyFlags & 0xaL) != 0) {



        if (viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
        }
    }
    if ((dirtyFlags & 0xfL) != 0) {

        this.expandableContainer.setVisibility(viewModelExpandedStateExpandableContainer);
    }
    if ((dirtyFlags & 0xaL) != 0) {

        this.titleView.setText(viewModelTitle);
    }
  }
}
