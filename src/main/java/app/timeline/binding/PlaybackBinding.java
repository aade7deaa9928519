/*
 * Binds an observable MediaPlayerTimelineItem to a playback row with a play button, a buffering
 * progress bar, a seek bar and position and duration texts. setViewModel registers the item as
 * local field 0, so its property notifications arrive in onFieldChange, which maps each changed
 * property to one dirty bit. executeBindings snapshots the bits and reads only the properties
 * whose own, view-model or full-invalidate bit is set. It derives the button's icon, listener and
 * visibility from the playback state, then writes only the affected views. Reads and writes of the
 * dirty-flag field are made under the binding's own lock.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zalriza.android.adc.timeline.BR;
import de.zalriza.android.adc.timeline.TimelinePlayer;
import de.zalriza.android.adc.timeline.TimelineResIds;
import de.zalriza.android.adc.timeline.TimelineViewIds;

import app.timeline.items.MediaPlayerTimelineItem;

public class PlaybackBinding extends PlaybackBindingSuper {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expression go to slots 6 and 7, so mapBindings can
        // place them in the bindings array.
        sViewsWithIds.put(TimelineViewIds.durationContainer, 6);
        sViewsWithIds.put(TimelineViewIds.seekContainer, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public PlaybackBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root layout at 0, the bound views at 1 to 5, and the two containers
        // registered above at 6 and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlaybackBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the view model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.playButton.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.seekBar.setTag(null);
        this.progressBar.setTag(null);
        this.positionText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-invalidate bit. Every group mask in executeBindings contains it
                // (0x45, 0x43, 0x49, 0x51, 0x61), so it refreshes all views.
                mDirtyFlags = 0x40L;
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
            setViewModel((MediaPlayerTimelineItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable MediaPlayerTimelineItem ViewModel) {
        // Moves the observer in slot 0 to this item, so later property changes of the previous
        // item no longer reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is also part of every group mask, so a new item refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false, which reports that nothing
        // changed.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MediaPlayerTimelineItem) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MediaPlayerTimelineItem ViewModel, int fieldId) {
        // A flagged change sets the whole-view-model bit 0x1, so it refreshes every view rather
        // than one property.
        if (fieldId == BR.flagged) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.playbackState) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.positionText) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.duration) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.position) {
            // Example: a position change sets 0x10. In executeBindings only the 0x51 mask matches,
            // so only the seek bar's progress is rewritten.
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.durationText) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; notifications that arrive during this pass set
            // new bits and schedule another bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPosition = 0;
        android.graphics.drawable.Drawable viewModelPlaybackStatePlayingViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPauseIconViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPlayIcon = null;
        MediaPlayerTimelineItem viewModel = mViewModel;
        java.lang.String viewModelPositionText = null;
        boolean viewModelPlaybackStatePlaying = false;
        android.view.View.OnClickListener viewModelPauseListener = null;
        boolean viewModelPlaybackStateBuffering = false;
        int viewModelPlaybackStateBufferingViewGONEViewVISIBLE = 0;
        int viewModelPlaybackStateBufferingViewVISIBLEViewGONE = 0;
        TimelinePlayer.PlaybackState viewModelPlaybackState = null;
        android.view.View.OnClickListener viewModelPlayListener = null;
        android.view.View.OnClickListener viewModelPlaybackStatePlayingViewModelPauseListenerViewModelPlayListener = null;
        int viewModelDuration = 0;
        java.lang.String viewModelDurationText = null;

        // 0x7f covers the six source bits plus full invalidate. The higher bits tested later are
        // set locally by the playback-state branches below.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.positionText
                        viewModelPositionText = viewModel.getPositionText();
                    }
            }
            // Runs when the item, its playbackState or everything changed. A null item leaves the
            // state null, so both comparisons are false and the idle look is used: play icon,
            // button visible, progress bar gone.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.playbackState
                        viewModelPlaybackState = viewModel.getPlaybackState();
                    }


                    // read ViewModel.playbackState == BUFFERING
                    viewModelPlaybackStateBuffering = (viewModelPlaybackState) == (TimelinePlayer.PlaybackState.BUFFERING);
                    // read ViewModel.playbackState == PLAYING
                    viewModelPlaybackStatePlaying = (viewModelPlaybackState) == (TimelinePlayer.PlaybackState.PLAYING);
                if((dirtyFlags & 0x43L) != 0) {
                    if(viewModelPlaybackStateBuffering) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // Playing sets 0x1000 (plus 0x100), anything else sets 0x800 (plus 0x80). The
                // later 0x1000 and 0x800 tests use these bits to fetch only the listener that will
                // be attached.
                if((dirtyFlags & 0x43L) != 0) {
                    if(viewModelPlaybackStatePlaying) {
                            dirtyFlags |= 0x1100L;
                    }
                    else {
                            dirtyFlags |= 0x880L;
                    }
                }
                if((dirtyFlags & 0x43L) != 0) {
                    if(!viewModelPlaybackStateBuffering) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // progress bar is shown only while buffering
                    viewModelPlaybackStateBufferingViewVISIBLEViewGONE = ((viewModelPlaybackStateBuffering) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // The icon is resolved against the play button's context. PLAYING shows the
                    // pause icon; every other state, including BUFFERING and null, shows the play
                    // icon.
                    viewModelPlaybackStatePlayingViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPauseIconViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPlayIcon = ((viewModelPlaybackStatePlaying) ? (AppCompatResources.getDrawable(this.playButton.getContext(), TimelineResIds.pauseIcon)) : (AppCompatResources.getDrawable(this.playButton.getContext(), TimelineResIds.playIcon)));
                    // play button is hidden while buffering
                    viewModelPlaybackStateBufferingViewGONEViewVISIBLE = ((viewModelPlaybackStateBuffering) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    // Progress comes from the clamped position, while bit 0x10 tracks the position
                    // property. Notifications must therefore be sent under BR.position for the
                    // seek bar to move.
                    if (viewModel != null) {
                        // read ViewModel.clampedPosition
                        viewModelPosition = viewModel.getClampedPosition();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.durationText
                        viewModelDurationText = viewModel.getDurationText();
                    }
            }
        }

        // The pause listener is read only when the branch above marked the playing case with
        // 0x1000.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.pauseListener
                    viewModelPauseListener = viewModel.getPauseListener();
                }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.playListener
                    viewModelPlayListener = viewModel.getPlayListener();
                }
        }
        // Playing wires the button to pause, any other state to play. With a null item both
        // listeners are null, so the button's click handler is cleared.
        if ((dirtyFlags & 0x43L) != 0) {

                if (viewModelPlaybackStatePlaying) {
                        viewModelPlaybackStatePlayingViewModelPauseListenerViewModelPlayListener = viewModelPauseListener;
                } else {
                        viewModelPlaybackStatePlayingViewModelPauseListenerViewModelPlayListener = viewModelPlayListener;
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {

            this.playButton.setOnClickListener(viewModelPlaybackStatePlayingViewModelPauseListenerViewModelPlayListener);
            ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelPlaybackStatePlayingViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPauseIconViewPlayButtonBackgroundGetContextDrawableTimelineResIdsPlayIcon);
            // Button and progress bar swap visibility: buffering shows the bar and hides the
            // button, and any other state does the reverse.
            this.playButton.setVisibility(viewModelPlaybackStateBufferingViewGONEViewVISIBLE);
            this.progressBar.setVisibility(viewModelPlaybackStateBufferingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The seek bar's maximum is the item's duration, so the clamped position set as
            // progress is measured on the same scale.
            this.seekBar.setMax(viewModelDuration);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelPosition);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.positionText, viewModelPositionText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.playbackState
        flag 2 (0x4L): viewModel.positionText
        flag 3 (0x8L): viewModel.duration
        flag 4 (0x10L): viewModel.position
        flag 5 (0x20L): viewModel.durationText
        flag 6 (0x40L): null
        flag 11 (0x800L): viewModel.playListener
        flag 12 (0x1000L): viewModel.pauseListener
    flag mapping end*/
}
