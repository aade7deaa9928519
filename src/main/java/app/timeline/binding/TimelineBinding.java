/*
 * Binds an observable StatusItem to a status row in the timeline. setViewModel registers the item
 * in local slot 0, and a flagged notification sets the view-model dirty bit, so such a change
 * reruns the whole bind. executeBindings reads the flagged state and the status text and attaches
 * two reusable click listeners that forward to the item's onItemClick and onClick. It shows the
 * action button and the duration text only when the item is flagged. The dirty-flag field is read
 * and written under the binding's own lock.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zalriza.android.adc.timeline.BR;
import de.zalriza.android.adc.timeline.TimelineViewIds;

import app.timeline.items.StatusItem;

public class TimelineBinding extends PlaybackBindingBase {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expression are placed in slots 5 to 8 of the bindings
        // array.
        sViewsWithIds.put(TimelineViewIds.progressContainer, 5);
        sViewsWithIds.put(TimelineViewIds.titleText, 6);
        sViewsWithIds.put(TimelineViewIds.controlsLayout, 7);
        sViewsWithIds.put(TimelineViewIds.iconView, 8);
    }
    // views
    @NonNull
    private final de.zalriza.android.adc.timeline.views.TimelineContainerLayout mRootLayout;
    // listeners
    private SecondaryClickListener mSecondaryClickListener;
    private ActionClickListener mClickListener;

    public TimelineBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0, the bound views at 1 to 4, and the four id-only views above at 5
        // to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TimelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order: slot 1 becomes playButton, 4
        // actionButton, 3 durationText and 2 subtitleText.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.playButton.setTag(null);
        this.actionButton.setTag(null);
        this.mRootLayout = (de.zalriza.android.adc.timeline.views.TimelineContainerLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.durationText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. Together with the view-model bit it forms the
                // 0x3 mask that gates the whole bind.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((StatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable StatusItem ViewModel) {
        // Moves the observer in slot 0 to the new item so that its flagged notifications reach
        // onViewModelChanged.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((StatusItem) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(StatusItem ViewModel, int fieldId) {
        // Only flagged is observed. It reuses bit 0x1, which refreshes listeners, visibilities and
        // status text together; other property ids return false.
        if (fieldId == BR.flagged) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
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
            // Snapshot and clear under the lock, so notifications during this pass schedule
            // another bind rather than being lost.
            mDirtyFlags = 0;
        }
        int viewModelFlaggedViewActionButtonVISIBLEViewActionButtonGONE = 0;
        StatusItem viewModel = mViewModel;
        int viewModelFlaggedViewDurationTextVISIBLEViewDurationTextGONE = 0;
        SecondaryClickListener viewModelOnClickView = null;
        boolean viewModelFlagged = false;
        java.lang.String viewModelGetStatusTextGetRootGetContext = null;
        ActionClickListener viewModelOnItemClickViewModelAndroidViewViewClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves flagged false and the listeners and text null. Both flagged
                // views are then hidden, both click handlers are cleared and the subtitle gets
                // null text.
                if (viewModel != null) {
                    // read ViewModel.flagged
                    viewModelFlagged = viewModel.isFlagged();
                     // Each listener is created once per binding and retargeted on every bind.
                     // setValue is only reached with a non-null item here, so an attached listener
                     // always has a target.
                     viewModelOnClickView = this.mSecondaryClickListener;
                    if(viewModelOnClickView == null) {
                        viewModelOnClickView = new SecondaryClickListener();
                        this.mSecondaryClickListener = viewModelOnClickView;
                    }
                    viewModelOnClickView = viewModelOnClickView.setValue(viewModel);

                     viewModelOnItemClickViewModelAndroidViewViewClickListener = this.mClickListener;
                    if(viewModelOnItemClickViewModelAndroidViewViewClickListener == null) {
                        viewModelOnItemClickViewModelAndroidViewViewClickListener = new ActionClickListener();
                        this.mClickListener = viewModelOnItemClickViewModelAndroidViewViewClickListener;
                    }
                    viewModelOnItemClickViewModelAndroidViewViewClickListener = viewModelOnItemClickViewModelAndroidViewViewClickListener.setValue(viewModel);

                    // read ViewModel.getStatusText(getRoot().getContext())
                    viewModelGetStatusTextGetRootGetContext = viewModel.getStatusText(getRoot().getContext());
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelFlagged) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ViewModel.flagged ? View.VISIBLE : View.GONE
                viewModelFlaggedViewActionButtonVISIBLEViewActionButtonGONE = ((viewModelFlagged) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read ViewModel.flagged ? View.VISIBLE : View.GONE
                viewModelFlaggedViewDurationTextVISIBLEViewDurationTextGONE = ((viewModelFlagged) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The play button reaches the item through onItemClick, while the action button calls
            // its onClick.
            this.playButton.setOnClickListener(viewModelOnItemClickViewModelAndroidViewViewClickListener);
            this.actionButton.setOnClickListener(viewModelOnClickView);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: a flagged item shows both the action button and the duration text. An
            // unflagged one sets both to GONE, so they take no layout space.
            this.actionButton.setVisibility(viewModelFlaggedViewActionButtonVISIBLEViewActionButtonGONE);
            this.durationText.setVisibility(viewModelFlaggedViewDurationTextVISIBLEViewDurationTextGONE);
            // The status text is rebuilt with the root's context on every pass that matches the
            // 0x3 mask.
            TextViewBindingAdapter.setText(this.subtitleText, viewModelGetStatusTextGetRootGetContext);
        }
    }
    // Listener Stub Implementations
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private StatusItem value;
        public ActionClickListener setValue(StatusItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the item's onItemClick.
            this.value.onItemClick(view);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private StatusItem value;
        public SecondaryClickListener setValue(StatusItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the item's onClick.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): viewModel.flagged is false
        flag 3 (0x8L): viewModel.flagged is true
    flag mapping end*/
}
