/*
 * Binds a contact view model to the collapsed contact row: title text, blocked icon, avatar image
 * and the visibility of the row itself. Two observables are watched, the model's expanded-state
 * property in slot 0 and its image LiveData in slot 1, and each change sets its own dirty bit.
 * executeBindings reads the flags once, fetches only the model values those bits need and writes
 * only the matching views, so an image change leaves the title alone. The row hides itself while
 * the model's expanded state is true.
 */
package app.contacts.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import images.ImageResource;

import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.search.BindingAdapters;
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;
import app.ui.util.VisibilityUtil;

public class ContactSummaryBinding extends CollapsedContentBinding  {

    private static final ViewDataBinding.IncludedLayouts bindingIds;
    private static final SparseIntArray viewIds;

    static {
        bindingIds = null;
        viewIds = null;
    }

    /**
     * Bits: 0x1 and 0x8 from expanded-state field changes, 0x2 from an image LiveData change, 0x4
     * from setModel, 0x10 from invalidateAll; 0x20 and 0x40 are set only on the local copy in
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    private final ImageView blockedIcon;

    public ContactSummaryBinding(final DataBindingComponent bindingComponent, final View view) {
        // Four slots: 0 root layout, 1 avatar, 2 blocked icon, 3 title, as the private constructor
        // reads them.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, bindingIds, viewIds));
    }

    private ContactSummaryBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // localFieldCount 2 gives the two observable slots that onFieldChange dispatches on.
        super(bindingComponent, view, 2
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        );
        // The tags served to locate the views in mapBindings and are cleared once the views are
        // resolved.
        this.collapsedRoot.setTag(null);
        this.titleText.setTag(null);
        this.avatarImage.setTag(null);
        this.blockedIcon = (ImageView) bindings[2];
        this.blockedIcon.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 passes every mask in executeBindings (0x1f, 0x1d, 0x14, 0x16), so one pass
                // rebinds all views.
                mDirtyFlags = 0x10L;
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

    /**
     * firstIndent maps to 0x1 and secondIndent to 0x8; neither bit is in 0x14 or 0x16, so both
     * reach only the visibility branch.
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
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only firstIndent counts; it sets 0x2, which only the image mask 0x16 contains.
     */
    private boolean onImageResourceChanged(androidx.lifecycle.LiveData<ImageResource> LiveData, int fieldId) {
        if (fieldId == ContactsConstants.firstIndent) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onExpandedStateChanged((ExpandedStateProperty) object, fieldId);
            case 1 :
                return onImageResourceChanged((androidx.lifecycle.LiveData<ImageResource>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            boolean variableSet = true;
            // Any other variable id is rejected with false.
            if (ContactsConstants.thirdIndent == variableId) {
                setModel((ContactViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

    @Override
    public void setModel(final ContactViewModel model) {
        this.model = model;
        synchronized(this) {
            // 0x4 is in all three branch masks, so a new model refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelExpandedStateExpanded = false;
        int collapsedRootVisibility = 0;
        SpannableStringBuilder modelEmphasizedDisplayName = null;
        boolean modelIsAllRouterNumbersBlocked = false;
        ExpandedStateProperty modelExpandedState = null;
        String modelTitle = null;
        ImageResource modelImageResourceValue = null;
        androidx.lifecycle.LiveData<ImageResource> modelImageResource = null;

        ContactViewModel model = this.model;
        if ((dirtyFlags & 0x1fL) != 0) {

            // Title, emphasized name and blocked flag change only with the model, so only 0x4 or
            // 0x10 re-reads them; with a null model the title is bound as null and the blocked
            // flag as false.
            if ((dirtyFlags & 0x14L) != 0) {

                    if (model != null) {
                        modelIsAllRouterNumbersBlocked = model.isAllRouterNumbersBlocked();
                        modelEmphasizedDisplayName = model.getEmphasizedDisplayName();
                        modelTitle = model.getTitle();
                    }
            }
            if ((dirtyFlags & 0x1dL) != 0) {

                    if (model != null) {
                        modelExpandedState = model.getExpandedState();
                    }
                // Re-registering slot 0 each time lets a new state object replace the observed
                // one; a null state unregisters the slot.
                updateRegistration(0, modelExpandedState);


                    // With no model or no state, expanded stays false and the row gets 0
                    // (visible); when true the row gets 8 (gone).
                    if (modelExpandedState != null) {
                        modelExpandedStateExpanded = modelExpandedState.getExpanded();
                    }
                if((dirtyFlags & 0x1dL) != 0) {
                    if(modelExpandedStateExpanded) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read modelExpandedStateExpanded ? View.GONE : View.VISIBLE
                    collapsedRootVisibility = (modelExpandedStateExpanded) ? (8) : (0);
            }
            // The image branch runs for a LiveData change, a new model or invalidateAll, but not
            // for expanded-state changes.
            if ((dirtyFlags & 0x16L) != 0) {

                    if (model != null) {
                        // read model.imageResource
                        modelImageResource = model.getImageResource();
                    }
                // Observes the LiveData through slot 1 so its changes come back through
                // onFieldChange; the current value is read right away below.
                updateLiveDataRegistration(1, modelImageResource);


                if (modelImageResource != null) {
                    // read model.imageResource.getValue()
                    modelImageResourceValue = modelImageResource.getValue();
                }
            }
        }
        // Example: an expanded-state change alone sets 0x1; 0x1 & 0x1d passes while 0x1 & 0x14 and
        // 0x1 & 0x16 are 0, so only the root's visibility is written.
        if ((dirtyFlags & 0x1dL) != 0) {

            this.collapsedRoot.setVisibility(collapsedRootVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            BindingAdapters.setEmphasizedText(this.titleText, modelTitle, modelEmphasizedDisplayName);
            this.blockedIcon.setVisibility(VisibilityUtil.toVisibility(modelIsAllRouterNumbersBlocked));
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // A null value, from no model or an empty LiveData, is still passed on to
            // loadImageResource.
            ImageViewExtensionsKt.loadImageResource(this.avatarImage, modelImageResourceValue, true);
        }
    }
}
