/*
 * Binds a FilterPresetItem to a card layout with a card view, an image view and a title text view.
 * The constructor pulls the three views out of the inflated root, clears their tags and marks
 * everything dirty. setViewModel stores the item and sets a dirty bit. executeBindings later reads
 * the label resource and icon from the item, retargets a reusable click listener, and pushes all
 * three onto the views. The dirty-flag field is the only state shared between the setters and
 * executeBindings, and it is read and written under the binding's own lock.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import de.zalriza.android.adc.timeline.BR;

import app.timeline.items.FilterPresetItem;

public class CardBinding extends CardBindingBase {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private CardClickListener mClickListener;

    public CardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into an array of 3 slots. With no included layouts and no id
        // map, the private constructor casts slots 0, 1 and 2 to the card, image and title views
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered, which is why
        // onFieldChange simply returns false.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the layout markers that mapBindings read to locate these
        // views.
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the views reflect the current, possibly null, view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. executeBindings tests the mask 0x3, so either
                // this bit or the view-model bit 0x1 reruns the whole bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the invalidate bit the constructor
            // sets.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the id equal to BR.viewModel is handled; any other id returns false so the caller
        // can tell the value was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((FilterPresetItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FilterPresetItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the lock because executeBindings reads and clears the same
            // field under that lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear together, so a change made during this pass sets fresh bits and
            // schedules another bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FilterPresetItem viewModel = mViewModel;
        int viewModelLabelRes = 0;
        CardClickListener viewModelOnClickView = null;
        android.graphics.drawable.Drawable viewModelGetIconViewGetRootGetContext = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stay: label 0, no icon and a null listener, which
                // clears the card's click handler.
                if (viewModel != null) {
                    // read ViewModel.labelRes
                    viewModelLabelRes = viewModel.getLabelRes();
                     // The listener object is created once per binding and reused; only its target
                     // item is swapped on each bind.
                     viewModelOnClickView = this.mClickListener;
                    if(viewModelOnClickView == null) {
                        viewModelOnClickView = new CardClickListener();
                        this.mClickListener = viewModelOnClickView;
                    }
                    // setValue returns null for a null item, so the card never receives a listener
                    // that has no target.
                    viewModelOnClickView = viewModelOnClickView.setValue(viewModel);

                    // read ViewModel.getIcon(getRoot().getContext())
                    viewModelGetIconViewGetRootGetContext = viewModel.getIcon(getRoot().getContext());
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.cardView.setOnClickListener(viewModelOnClickView);
            ImageViewBindingAdapter.setImageDrawable(this.imageView, viewModelGetIconViewGetRootGetContext);
            // The int overload of setText treats the value as a string resource id.
            this.titleView.setText(viewModelLabelRes);
        }
    }
    // Listener Stub Implementations
    public static class CardClickListener implements android.view.View.OnClickListener{
        private FilterPresetItem value;
        public CardClickListener setValue(FilterPresetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the bound item.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
