/*
 * Binds the outer door-bell list item: an expandable card inside a timeline container, with the
 * collapsed and expanded content layouts included in the card as child bindings. It watches the
 * view model's expanded-state object, passes the model down to both children, sets the card's
 * expanded state and wires the card's click to the model's onClick. It uses the same flag bits as
 * its collapsed child. Each pass ends by running the children's pending bindings, so a single
 * executeBindings call updates the whole item.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.ExpandableCardView;
import de.zalriza.android.adc.timeline.views.TimelineContainerLayout;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds;
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel;
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;

public class DoorBellContactsBinding extends ExpandableDoorBellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // Both included layouts sit inside view 1, the card, and their bindings land in slots 2
        // and 3 of the four-slot array; with viewsWithIds null, every view is found through
        // binding tags.
        includedLayouts.setIncludes(1,
                new String[]{"list_item_doorbell_contacts_collapsed_content",
                        "list_item_doorbell_contacts_expanded_content"},
                new int[]{2, 3},
                new int[]{ContactsLayoutIds.list_item_doorbell_contacts_collapsed_content,
                        ContactsLayoutIds.list_item_doorbell_contacts_expanded_content});
        viewsWithIds = null;
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final TimelineContainerLayout timelineContainer;
    @NonNull
    private final DoorBellCollapsedContentBinding collapsedContent;
    @NonNull
    private final DoorBellExpandedContentBinding expandedContent;


    public DoorBellContactsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includedLayouts, viewsWithIds));
    }

    private DoorBellContactsBinding(@NonNull DataBindingComponent bindingComponent,
                          @NonNull View root,
                          @NonNull Object[] bindings) {
        // Slot 1 becomes the inherited expandableCard field; one observable slot is reserved for
        // the expanded state.
        super(bindingComponent, root, 1
                , (ExpandableCardView) bindings[1]
        );
        timelineContainer = (TimelineContainerLayout) bindings[0];
        timelineContainer.setTag(null);
        collapsedContent = (DoorBellCollapsedContentBinding) bindings[2];
        setContainedBinding(collapsedContent);
        expandedContent = (DoorBellExpandedContentBinding) bindings[3];
        setContainedBinding(expandedContent);
        // Unlike the other views, the card's tag is set to a marker string instead of being
        // cleared, so code that reads the card's tag finds applySeparator.
        expandableCard.setTag("applySeparator");
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A reusable card click listener that forwards to the model's onClick. setValue returns null
     * for a null model, so in that case the card gets no listener at all.
     */
    public static class DoorBellExpandClickListenerImpl implements View.OnClickListener {
        private DoorBellViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
        public DoorBellExpandClickListenerImpl setValue(DoorBellViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either child still has dirty flags, even when this binding has
        // none.
        if (collapsedContent.hasPendingBindings()) {
            return true;
        }
        if (expandedContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        DoorBellViewModel viewModel = this.mViewModel;
        boolean expandableCardExpanded = false;
        ExpandedStateProperty viewModelExpandedState = null;
        DoorBellContactsBinding.DoorBellExpandClickListenerImpl expandableCardonCli = null;
        // Any bit in 0xf re-reads expanded; only 0xa also refreshes the listener and the
        // children's model. Example: setViewModel leaves 0x2, so both steps run; a later
        // firstIndent notification leaves 0x1, and only setExpanded is called.
        long dirty = dirtyFlags & 0xfL;
        if (dirty != 0) {
            viewModelExpandedState = viewModel != null ? viewModel.getExpandedState() : null;
            // Moves the slot-0 observer to the current model's state object, or clears it when
            // there is none.
            updateRegistration(0, viewModelExpandedState);
            if (viewModelExpandedState != null) {
                expandableCardExpanded = viewModelExpandedState.getExpanded();
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    expandableCardonCli = clickListener == null ? (clickListener = new DoorBellContactsBinding.DoorBellExpandClickListenerImpl()) : clickListener;
                    expandableCardonCli = expandableCardonCli.setValue(viewModel);
                }
            }
        }
        // 10 is 0x8 | 0x2, so the children receive the model again only when it was replaced or
        // everything was invalidated; a null model is passed down as it is.
        long temp = dirtyFlags & 10;
        if (temp != 0) {
            collapsedContent.setViewModel( viewModel);
            expandedContent.setViewModel( viewModel);
            expandableCard.setOnClickListener( expandableCardonCli);
        }
        if (dirty != 0) {
            // A null model or state leaves expanded false, so the card is shown collapsed.
            expandableCard.setExpanded( expandableCardExpanded);
        }
        // Applies the children's pending updates, including those caused by the setViewModel calls
        // above, in this same pass.
        ViewDataBinding.executeBindingsOn(collapsedContent);
        ViewDataBinding.executeBindingsOn(expandedContent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8L;
        }
        // The children are invalidated too, so a full refresh of the item also rewrites every
        // child view.
        collapsedContent.invalidateAll();
        expandedContent.invalidateAll();
        requestRebind();
    }
    
    /**
     * Same bit assignment as in the collapsed child. Returning true marks the notification as
     * handled, so a rebind is scheduled.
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
        switch (localFieldId) {
            case 0: {
                return onExpandedStateChanged( (ExpandedStateProperty) object, fieldId);
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        if (ContactsConstants.thirdIndent == variableId) {
            setViewModel( (DoorBellViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DoorBellViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }
    /**
     * Created on the first pass that has a model, then reused and re-pointed at each new model
     * through setValue.
     */
    private DoorBellContactsBinding.DoorBellExpandClickListenerImpl clickListener;
}
