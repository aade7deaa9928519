/*
 * Binds call_history_fragment by finding its two FrameLayouts once in the inflated tree. The
 * layout has no variables, so every binding hook is a no-op. The public constructor calls
 * mapBindings to fill a three-slot array: slot 0 is the root, and slots 1 and 2 are the ids in the
 * static table. It then hands that array to the private constructor.
 */
package callhistorybinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import de.zalriza.android.fritzapp.callhistory.CallHistoryViewIds;

/**
 * Binding of layout call_history_fragment, as the binding compiler writes it for a layout without
 * variables: the header and the list, found by their ids.
 */
public class CallHistoryFragmentBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array; the slots must match the indexes read
     * in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(CallHistoryViewIds.callHistoryHeaderId, 1);
        sViewsWithIds.put(CallHistoryViewIds.callHistoryListId, 2);
    }

    @NonNull
    public final FrameLayout callHistoryHeader;
    @NonNull
    public final FrameLayout callHistoryList;

    public CallHistoryFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CallHistoryFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.callHistoryHeader = (FrameLayout) bindings[1];
        this.callHistoryList = (FrameLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // Only requests a rebind; executeBindings is empty, so nothing on screen changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is rejected, and hasPendingBindings is always false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
