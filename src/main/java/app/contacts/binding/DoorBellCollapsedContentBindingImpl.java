/*
 * Fills the collapsed door-bell row from a DoorBellViewModel. It finds its three views and watches
 * the model's expanded-state object. On each pass it hides the whole row while that state reports
 * expanded and shows it otherwise, and it writes the highlighted title. Setters and change
 * callbacks only set bits in dirtyFlags and request a rebind; executeBindings later reads and
 * clears those bits and updates just the views whose inputs changed. Bits 0x1 and 0x4 come from
 * expanded-state notifications, 0x2 from setViewModel and 0x8 from invalidateAll.
 */
package app.contacts.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.ContactViewIds;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;

public class DoorBellCollapsedContentBindingImpl extends DoorBellCollapsedContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Only the icon is looked up by its view id, into slot 2; mapBindings fills the root
        // layout and title slots from the layout's binding tags.
        viewsWithIds.put(ContactViewIds.icon, 2);
    }

    public DoorBellCollapsedContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped, matching the three views handed to the superclass in slot order
        // 0, 1, 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private DoorBellCollapsedContentBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                       @NonNull View root,
                                       @NonNull Object[] bindings) {
        // One local observable slot is reserved; updateRegistration(0, ...) uses it for the
        // expanded-state object.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        // Clears the tags that mapBindings used to find these two views; the icon is not touched
        // here.
        rootLayout.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 8, so the first executeBindings pass writes every view even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DoorBellViewModel viewModel = this.viewModel;
        SpannableStringBuilder titleViewemphasizedDisplayName = null;
        ExpandedStateProperty viewModelExpandedState = null;
        java.lang.String titleViewtitle = null;
        int viewModelExpandedStateJavaLangObjectNullmViewVisibility = 0;
        boolean viewModelExpandedStateExpanded = false;
        // 0xf covers all four input bits, so any change re-reads the expanded state, while only
        // 0xa (model set or invalidateAll) re-reads the title. Example: a firstIndent notification
        // leaves the flags at 0x1; 0x1 & 0xa is 0, so only the visibility is rewritten.
        long dirty = dirtyFlags & 0xfL;
        if (dirty != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    titleViewemphasizedDisplayName = viewModel.getEmphasizedDisplayName();
                    titleViewtitle = viewModel.getTitle();
                }
            }
            // Registering on every pass moves the slot-0 observer to the current model's state
            // object, or drops it when the model or state is null, so later notifications reach
            // onFieldChange.
            viewModelExpandedState = viewModel != null ? viewModel.getExpandedState() : null;
            updateRegistration(0, viewModelExpandedState);
            if (viewModelExpandedState != null) {
                viewModelExpandedStateExpanded = viewModelExpandedState.getExpanded();
            }
            if (dirty != 0) {
                if (viewModelExpandedStateExpanded) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            // With no model or no state, expanded stays false and the row stays VISIBLE.
            viewModelExpandedStateJavaLangObjectNullmViewVisibility = viewModelExpandedStateExpanded ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0xfL) != 0) {
            rootLayout.setVisibility( viewModelExpandedStateJavaLangObjectNullmViewVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setEmphasizedText(this.titleView, titleViewtitle, titleViewemphasizedDisplayName);
        }
    }
    // dirty flag
    private  long dirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags instead of ORing them: 8 alone selects every update, since both 8
            // & 0xf and 8 & 0xa are nonzero.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Returns true only for the two field ids it tracks, which makes the framework schedule a
     * rebind; any other field id changes nothing and returns false.
     */
    private boolean onExpandedStateChanged(ExpandedStateProperty PExpandedState, int fieldId) {
        if (fieldId == ContactsConstants.firstIndent) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == ContactsConstants.secondIndent) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false.
        switch (localFieldId) {
            case 0: {
                return onExpandedStateChanged((ExpandedStateProperty) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        // Only the id ContactsConstants.thirdIndent is accepted; a value that is not a
        // DoorBellViewModel fails the cast with a ClassCastException.
        if (ContactsConstants.thirdIndent == variableId) {
            setViewModel( (DoorBellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DoorBellViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies this binding's own listeners under the same id that setVariable accepts, then
        // schedules the pass that applies bit 0x2.
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    
}
