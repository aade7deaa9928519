/*
 * Binds a contact view model to the expandable contact card and forwards the same model to two
 * included layouts, one collapsed and one expanded. Setting a model and each change of the model's
 * expanded state set bits in dirtyFlags. executeBindings takes and clears those bits under the
 * lock and updates only the views each bit covers. The card's expanded flag and click listener are
 * set here. The included bindings get the model through setModel and are run at the end of every
 * pass with executeBindingsOn, and hasPendingBindings reports pending work from this binding or
 * either child.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.molecules.ExpandableCardView;
import de.zalriza.android.adc.timeline.views.TimelineContainerLayout;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds;
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;
import de.zalriza.android.fritzapp.contacts.viewmodels.ExpandedStateProperty;

public class ContactCardBinding2 extends ContactCardBinding  {

    private static final ViewDataBinding.IncludedLayouts bindingIds;
    private static final SparseIntArray viewIds;

    static {
        // Four view slots; slot 1, the card, includes two layouts whose bindings land in slots 2
        // and 3, the indices the private constructor reads.
        bindingIds = new ViewDataBinding.IncludedLayouts(4);
        bindingIds.setIncludes(1,
            new String[]{"list_item_contacts_collapsed_content", "list_item_contacts_expanded_content"},
            new int[]{2,3},
            new int[]{ContactsLayoutIds.list_item_contacts_collapsed_content,
                ContactsLayoutIds.list_item_contacts_expanded_content
        });
        viewIds = null;
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8. Bits:
     * 0x1 and 0x4 come from expanded-state field changes, 0x2 from setModel, 0x8 from
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    /**
     * Created lazily in executeBindings on the first pass with a non-null model, then reused and
     * rebound to each new model.
     */
    private ExpandClickListener expandClickListener;

    private final TimelineContainerLayout timelineContainer;

    private final CollapsedContentBinding collapsedContent;

    private final ExpandedContentBaseBinding expandedContent;

    /**
     * mapBindings resolves the four slots from the view tree before the private constructor stores
     * them.
     */
    public ContactCardBinding2(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, bindingIds, viewIds));
    }
    private ContactCardBinding2(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // localFieldCount 1 gives one observable slot, index 0, which executeBindings registers
        // for the model's expanded state.
        super(bindingComponent, view, 1
        , (ExpandableCardView) bindings[1]
        );
        this.timelineContainer = (TimelineContainerLayout) bindings[0];
        this.timelineContainer.setTag(null);
        this.collapsedContent = (CollapsedContentBinding) bindings[2];
        // Links the included binding to this one as its container.
        setContainedBinding(this.collapsedContent);
        this.expandedContent = (ExpandedContentBaseBinding) bindings[3];
        setContainedBinding(this.expandedContent);
        this.cardView.setTag("applySeparator");
        setRootTag(view);
        // Marks everything dirty so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone already passes both masks used in
                // executeBindings, 0xf and 0xa.
                dirtyFlags = 0x8L;
        }
        // The included bindings keep their own flags, so they are invalidated separately.
        this.collapsedContent.invalidateAll();
        this.expandedContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked under the lock first, then each included binding, so a pending
        // child update also counts as pending here.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (collapsedContent.hasPendingBindings()) {
            return true;
        }
        if (expandedContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps the expanded-state property's field ids to dirty bits: firstIndent to 0x1, secondIndent
     * to 0x4; any other field id returns false and leaves the flags alone.
     */
    private boolean onExpandedStateChanged(ExpandedStateProperty ExpandedState, int fieldId) {
        if (fieldId == ContactsConstants.firstIndent) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == ContactsConstants.secondIndent) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, the expanded state; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onExpandedStateChanged((ExpandedStateProperty) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            boolean variableSet = true;
            // Only the variable id ContactsConstants.thirdIndent is accepted; any other id returns
            // false without changing state.
            if (ContactsConstants.thirdIndent == variableId) {
                setModel((ContactViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

    public void setModel(final ContactViewModel model) {
        // viewModel is the inherited field that executeBindings reads back.
        this.viewModel = model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock lets changes that arrive mid-pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelExpandedStateExpanded1 = false;
        ExpandedStateProperty modelExpandedState1 = null;
        ExpandClickListener modelExpandClickListener = null;
        ContactViewModel model = this.viewModel;
        // Any bit re-reads the expanded state and re-registers slot 0 on it, so a new model's
        // state object replaces the old one as the observed object; a null state unregisters the
        // slot.
        if ((dirtyFlags & 0xfL) != 0) {
                if (model != null) {
                    modelExpandedState1 = model.getExpandedState();
                }
                updateRegistration(0, modelExpandedState1);


                if (modelExpandedState1 != null) {
                    modelExpandedStateExpanded1 = modelExpandedState1.getExpanded();
                }
            // The click listener is only rebound for 0x2 or 0x8; with a null model it stays null
            // and the card gets a null listener.
            if ((dirtyFlags & 0xaL) != 0 && model != null) {
                    {
                        if (expandClickListener == null) {
                            expandClickListener = new ExpandClickListener();
                        }
                        modelExpandClickListener = expandClickListener.bind(model);
                    }
            }
        }
        // Example: an expanded-state change sets only 0x1; 0x1 & 0xa is 0, so the children's
        // models and the click listener are left alone, while 0x1 & 0xf passes and setExpanded
        // runs.
        if ((dirtyFlags & 0xaL) != 0) {

            this.collapsedContent.setModel(model);
            this.expandedContent.setModel(model);
            this.cardView.setOnClickListener(modelExpandClickListener);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.cardView.setExpanded(modelExpandedStateExpanded1);
        }
        // Included layouts run their own pending bindings on every pass, whether or not this
        // binding's flags were set.
        ViewDataBinding.executeBindingsOn(collapsedContent);
        ViewDataBinding.executeBindingsOn(expandedContent);
    }
    // Listener Stub Implementations

    public static class ExpandClickListener implements android.view.View.OnClickListener{
        private ContactViewModel value;
        /**
         * Returns this same instance for a non-null model and null otherwise, so a caller sets no
         * listener when there is no model.
         */
        public ExpandClickListener bind(ContactViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the bound model.
            this.value.onClick(arg0); 
        }
    }
}
