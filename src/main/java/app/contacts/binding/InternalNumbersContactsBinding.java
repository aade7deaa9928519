/*
 * Binds the outer internal-numbers list item: an expandable card inside a timeline container, with
 * collapsed and expanded content layouts included in the card as child bindings. It watches the
 * InternalNumbersViewModel's expanded-state object, hands the model to both children, sets the
 * card's expanded state and routes card clicks to the model's onClick. Bits 0x1 and 0x4 mark
 * expanded-state notifications, 0x2 a new model and 0x8 invalidateAll. Each pass finishes by
 * running the children's pending bindings, so the card and its contents update together.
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
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;
import de.zalriza.android.fritzapp.contacts.viewmodels.InternalNumbersViewModel;

public class InternalNumbersContactsBinding extends InternalNumbersExpandableBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        // The two included layouts live inside view 1, the card, and their bindings fill slots 2
        // and 3; with viewsWithIds null, every view is found through binding tags.
        includedLayouts.setIncludes(1,
                new String[]{"list_item_intern_numbers_collapsed_content",
                        "list_item_intern_numbers_expanded_content"},
                new int[]{2, 3},
                new int[]{ContactsLayoutIds.list_item_intern_numbers_collapsed_content,
                        ContactsLayoutIds.list_item_intern_numbers_expanded_content});
        viewsWithIds = null;
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final TimelineContainerLayout timelineContainer;
    @NonNull
    private final InternalNumbersBinding collapsedContent;
    @NonNull
    private final ExpandableItemBinding expandedContent;

    public InternalNumbersContactsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includedLayouts, viewsWithIds));
    }

    private InternalNumbersContactsBinding(@NonNull DataBindingComponent bindingComponent,
                          @NonNull View root,
                          @NonNull Object[] bindings) {
        // Slot 1 becomes the inherited expandableCard; one observable slot is reserved for the
        // expanded state.
        super(bindingComponent, root, 1
                , (ExpandableCardView) bindings[1]
        );
        timelineContainer = (TimelineContainerLayout) bindings[0];
        timelineContainer.setTag(null);
        collapsedContent = (InternalNumbersBinding) bindings[2];
        setContainedBinding(collapsedContent);
        expandedContent = (ExpandableItemBinding) bindings[3];
        setContainedBinding(expandedContent);
        // The card's tag is set to a marker string rather than cleared, unlike the timeline
        // container above.
        expandableCard.setTag("applySeparator");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the whole item.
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

        InternalNumbersViewModel viewModel = this.mViewModel;

        ExpandedStateProperty viewModelExpandedState = null;
        InternalNumbersContactsBinding.InternalNumbersExpandClickListenerImpl expandableCardonCli = null;
        boolean expandableCardExpanded = false;
        // Any bit in 0xf re-reads expanded; only 0xa (new model or invalidateAll) also rebuilds
        // the click listener. Example: after setViewModel the flags are 0x2, so both happen; a
        // secondIndent notification gives 0x4, which refreshes only the expanded state.
        long dirty = dirtyFlags & (0xfL);
        if (dirty != 0) {
            viewModelExpandedState = viewModel != null ? viewModel.getExpandedState() : null;
            // Re-registering each pass moves the slot-0 observer to the current model's state, or
            // removes it when the model or state is null.
            updateRegistration(0, viewModelExpandedState);
            if (viewModelExpandedState != null) {
                expandableCardExpanded = viewModelExpandedState.getExpanded();
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    // One listener instance is created lazily and reused; setValue re-points it at
                    // the current model.
                    expandableCardonCli = clickListener == null ? (clickListener = new InternalNumbersContactsBinding.InternalNumbersExpandClickListenerImpl()) : clickListener;
                    expandableCardonCli = expandableCardonCli.setValue(viewModel);
                }
            }
        }

        // 10 is 0x8 | 0x2, so children get the model, possibly null, only when it changed or
        // everything was invalidated; a null model also leaves the card without a click listener.
        long temp = dirtyFlags & 10;
        if (temp != 0) {
            collapsedContent.setViewModel( viewModel);
            expandedContent.setViewModel( viewModel);
            expandableCard.setOnClickListener( expandableCardonCli);
        }
        // With no model or state, expanded stays false and the card is shown collapsed.
        if ((dirtyFlags & (0xfL)) != 0) {
            expandableCard.setExpanded( expandableCardExpanded);
        }
        ViewDataBinding.executeBindingsOn(collapsedContent);
        ViewDataBinding.executeBindingsOn(expandedContent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8L;
        }
        // Invalidating the children as well makes a full refresh reach every nested view.
        collapsedContent.invalidateAll();
        expandedContent.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true only for the two tracked field ids, which makes the framework schedule a
     * rebind; other ids return false.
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

        // Only ContactsConstants.thirdIndent is accepted; a value of another type fails the cast
        // with a ClassCastException.
        if (ContactsConstants.thirdIndent == variableId) {
            setViewModel( (InternalNumbersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores into the inherited mViewModel that executeBindings reads, notifies listeners of this
     * binding, then schedules the pass for bit 0x2.
     */
    public void setViewModel(@Nullable InternalNumbersViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    /**
     * Forwards card clicks to the model's onClick; setValue returns null for a null model, so no
     * listener is set in that case.
     */
    public static class InternalNumbersExpandClickListenerImpl implements View.OnClickListener {
        private InternalNumbersViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
        public InternalNumbersExpandClickListenerImpl setValue(InternalNumbersViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Holds the reused listener between passes; it stays null until a pass runs with a model.
     */
    private InternalNumbersContactsBinding.InternalNumbersExpandClickListenerImpl clickListener;
}
