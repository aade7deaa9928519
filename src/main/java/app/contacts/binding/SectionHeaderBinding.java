/*
 * Binds a section-header view model's title to the header's text view. Setting the model or
 * invalidating the binding sets a dirty bit and requests a rebind, and executeBindings takes and
 * clears the bits under the lock and writes the title. No observables are registered, so later
 * changes inside the model reach the view only when setModel or invalidateAll is called again.
 */
package app.contacts.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.adc.timeline.views.TimelineContainerLayout;
import de.zalriza.android.fritzapp.contacts.ContactsConstants;
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SectionHeaderBinding extends SectionHeaderBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts noBindingIds;
    private static final SparseIntArray noViewIds;

    static {
        noBindingIds = null;
        noViewIds = null;
    }

    /**
     * Bits: 0x1 from setModel, 0x2 from invalidateAll; the mask 0x3 covers both, so either one
     * rewrites the title.
     */
    private long dirtyFlags = -1;

    public SectionHeaderBinding(final DataBindingComponent bindingComponent, final View view) {
        // Two slots: 0 is the root timeline container, 1 the title.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, noBindingIds, noViewIds));
    }
    private SectionHeaderBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // localFieldCount 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, view, 0
        , (TextView) bindings[1]
        );
        this.titleView.setTag(null);

        this.timelineContainer = (TimelineContainerLayout) bindings[0];
        this.timelineContainer.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    private final TimelineContainerLayout timelineContainer;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            boolean variableSet = true;
            // Only ContactsConstants.thirdIndent is accepted; other ids return false.
            if (ContactsConstants.thirdIndent == variableId) {
                setModel((SectionHeaderViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

    public void setModel(final SectionHeaderViewModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ContactsConstants.thirdIndent);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying then clearing under the lock keeps a setModel made during the pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelTitle = null;

        SectionHeaderViewModel model = this.model;
        // With a null model the title passed to setText stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, modelTitle);
        }
    }
}
