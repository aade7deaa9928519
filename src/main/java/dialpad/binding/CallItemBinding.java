/*
 * Binds a call list item's views to a call view model. It observes nine LiveData slots and tracks
 * which ones changed in a bit mask. Each slot's change handler sets one bit, setViewModel sets
 * 0x200 and invalidateAll sets 0x400, and each of these leads to a rebind pass. executeBindings
 * takes and clears the mask under the object lock. It then re-reads and re-registers only the
 * LiveData whose bit, 0x200 or 0x400 is set, derives texts, colors and visibilities, and writes
 * only the views tied to those bits. Every slot mask includes 0x600, so a new view model or a full
 * invalidation refreshes every view.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallItemBinding extends CallBaseBinding {
    /**
     * Both are null, so mapBindings gets no included layouts and no extra id-to-index table.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // one bit per observed LiveData (0x1..0x100), 0x200 for the view model variable, 0x400 for a full rebind
    private long mDirtyFlags = -1L;

    // views
    private final LinearLayout mainLayout;
    /**
     * Sits at index 3 of the mapped views; its visibility follows whether the subtitle is an empty
     * string.
     */
    private final LinearLayout footerLayout;

    /**
     * mapBindings walks the view tree under root and returns an array of 9 views, and the private
     * constructor casts them by fixed position; the same count 9 also goes to super as the number
     * of observed LiveData slots.
     */
    public CallItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CallItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        // Clears the tag on each mapped view, then setRootTag links the root view to this binding.
        this.statusIcon.setTag(null);
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.footerLayout = (LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        this.contactPhoto.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.detailView.setTag(null);
        this.subtitleTextView.setTag(null);
        this.inactiveTitleView.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first pass reads every slot even before a view model is set;
        // this also replaces the initial -1 in mDirtyFlags.
        invalidateAll();
    }

    /**
     * Each onChange handler reacts only to BindingKeys._all, the whole-value change a LiveData
     * reports. Any other field id returns false and schedules nothing.
     */
    private boolean onChangeTextColor(androidx.lifecycle.LiveData<java.lang.Integer> liveData, int fieldId) {
        // Example: when the statusColor LiveData emits, onFieldChange(8, ...) lands here and sets
        // 0x100, and the next pass recomputes only textColor and repaints the five text views.
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleText(androidx.lifecycle.LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsExpanded(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                // Slot 5 holds getHasDoorPhoneVideo(); its bit drives contactPhoto visibility.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetail(androidx.lifecycle.LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsMissed(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                // Slot 3 holds isOngoing(), which drives the visibility of the title pair; slot 7
                // observes the same call's result for the status text view.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsActive(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                // Slot 4 holds isHd(); its bit gates statusIcon visibility.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == generated.BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BindingKeys.viewModel is accepted, and any other id returns false and changes
        // nothing; a value that is not a CallViewModel fails the cast with ClassCastException.
        boolean variableSet = true;
        if (generated.BindingKeys.viewModel == variableId) {
            setViewModel((de.zalriza.android.fritzapp.telephony.call.CallViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(de.zalriza.android.fritzapp.telephony.call.CallViewModel ViewModel) {
        this.callViewModel = ViewModel;
        // Bit 0x200 is part of every slot mask in executeBindings, so swapping the view model
        // re-fetches all nine LiveData from the new one; with a null model every fetched LiveData
        // is null.
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(generated.BindingKeys.viewModel);
        // requestRebind schedules executeBindings instead of running it, and bits accumulate until
        // then, so several setter calls lead to one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and resets the mask under the lock, so a change arriving mid-pass sets bits for
        // the next pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once so the whole pass works against a single view model.
        de.zalriza.android.fritzapp.telephony.call.CallViewModel viewModel = callViewModel;
        int footerVisibility;
        int inactiveTitleVisibility;
        int titleVisibility;
        java.lang.String detail;
        int subtitleTextVisibility;
        int textColor;
        int expandIconVisibility;
        int statusIconVisibility;
        java.lang.String title;
        java.lang.String subtitleText;
        java.lang.String subtitle;
        int detailVisibility;

        // 0x7ff covers bits 0x1 through 0x400. With none of them set, only the defaults below are
        // assigned, and no view is written because every apply check also needs one of these bits.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // Each slot mask is its own bit plus 0x600. Example: with only 0x40 dirty, 0x40 &
            // 0x601 is 0, so title stays null here, and the title views are skipped below for the
            // same reason.
            if ((dirtyFlags & 0x601L) != 0L) {
                androidx.lifecycle.LiveData titleData = (viewModel != null) ? viewModel.getTitle() : null;
                // Re-registering slot 0 points its listener at the LiveData the current view model
                // returns, so the LiveData of a replaced model no longer marks bits.
                updateLiveDataRegistration(0, titleData);
                title = (titleData != null) ? (java.lang.String) titleData.getValue() : null;
            } else {
                title = null;
            }

            long subtitleFlags = dirtyFlags & 0x602L;
            if (subtitleFlags != 0L) {
                androidx.lifecycle.LiveData subtitleData = (viewModel != null) ? viewModel.getSubtitle() : null;
                updateLiveDataRegistration(1, subtitleData);
                subtitle = (subtitleData != null) ? (java.lang.String) subtitleData.getValue() : null;
                // A null subtitle counts as non-empty, so the footer stays VISIBLE. Only an empty
                // string makes it INVISIBLE, which keeps its space in the layout.
                boolean subtitleEmpty = (subtitle != null) ? subtitle.isEmpty() : false;
                if (subtitleFlags != 0L) {
                    dirtyFlags |= subtitleEmpty ? 4194304L : 2097152L;
                }
                footerVisibility = subtitleEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                subtitle = null;
                footerVisibility = 0;
            }

            if ((dirtyFlags & 0x604L) != 0L) {
                androidx.lifecycle.LiveData subtitleTextData = (viewModel != null) ? viewModel.getStatusText() : null;
                updateLiveDataRegistration(2, subtitleTextData);
                subtitleText = (subtitleTextData != null) ? (java.lang.String) subtitleTextData.getValue() : null;
            } else {
                subtitleText = null;
            }

            long titleFlags = dirtyFlags & 0x608L;
            if (titleFlags != 0L) {
                androidx.lifecycle.LiveData titleActiveData = (viewModel != null) ? viewModel.isOngoing() : null;
                updateLiveDataRegistration(3, titleActiveData);
                // safeUnbox turns a null Boolean into false, so with no value yet the item shows
                // as not ongoing: inactiveTitleView is VISIBLE and titleView is GONE.
                boolean active = androidx.databinding.ViewDataBinding.safeUnbox(
                        titleActiveData != null ? (java.lang.Boolean) titleActiveData.getValue() : null);
                if (titleFlags != 0L) {
                    dirtyFlags |= active ? 1114112L : 557056L;
                }
                inactiveTitleVisibility = active ? View.GONE : View.VISIBLE;
                titleVisibility = !active ? View.GONE : View.VISIBLE;
            } else {
                inactiveTitleVisibility = 0;
                titleVisibility = 0;
            }

            long visibleFlags = dirtyFlags & 0x610L;
            if (visibleFlags != 0L) {
                androidx.lifecycle.LiveData visibleData = (viewModel != null) ? viewModel.isHd() : null;
                updateLiveDataRegistration(4, visibleData);
                // With a null or false isHd value statusIcon is GONE; only true shows it.
                boolean visible = androidx.databinding.ViewDataBinding.safeUnbox(
                        visibleData != null ? (java.lang.Boolean) visibleData.getValue() : null);
                if (visibleFlags != 0L) {
                    dirtyFlags |= !visible ? 4096L : 2048L;
                }
                statusIconVisibility = !visible ? View.GONE : View.VISIBLE;
            } else {
                statusIconVisibility = 0;
            }

            long expandedFlags = dirtyFlags & 0x620L;
            if (expandedFlags != 0L) {
                androidx.lifecycle.LiveData expandedData = (viewModel != null) ? viewModel.getHasDoorPhoneVideo() : null;
                updateLiveDataRegistration(5, expandedData);
                boolean expanded = androidx.databinding.ViewDataBinding.safeUnbox(
                        expandedData != null ? (java.lang.Boolean) expandedData.getValue() : null);
                if (expandedFlags != 0L) {
                    dirtyFlags |= expanded ? 262144L : 131072L;
                }
                // Inverted rule: contactPhoto is GONE when getHasDoorPhoneVideo() is true, and
                // VISIBLE when it is false or null.
                expandIconVisibility = expanded ? View.GONE : View.VISIBLE;
            } else {
                expandIconVisibility = 0;
            }

            long detailFlags = dirtyFlags & 0x640L;
            if (detailFlags != 0L) {
                androidx.lifecycle.LiveData detailData = (viewModel != null) ? viewModel.getDuration() : null;
                updateLiveDataRegistration(6, detailData);
                detail = (detailData != null) ? (java.lang.String) detailData.getValue() : null;
                // Follows the subtitle rule: a null detail stays VISIBLE and an empty string
                // becomes INVISIBLE, so a duration of "" hides the text but keeps its room.
                boolean detailEmpty = (detail != null) ? detail.isEmpty() : false;
                if (detailFlags != 0L) {
                    dirtyFlags |= detailEmpty ? 16777216L : 8388608L;
                }
                detailVisibility = detailEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                detail = null;
                detailVisibility = 0;
            }

            long activeFlags = dirtyFlags & 0x680L;
            if (activeFlags != 0L) {
                androidx.lifecycle.LiveData activeData = (viewModel != null) ? viewModel.isOngoing() : null;
                updateLiveDataRegistration(7, activeData);
                boolean active = androidx.databinding.ViewDataBinding.safeUnbox(
                        activeData != null ? (java.lang.Boolean) activeData.getValue() : null);
                if (activeFlags != 0L) {
                    dirtyFlags |= active ? 16384L : 8192L;
                }
                // Slot 7 reads isOngoing() again; the status text view is hidden while the call is
                // ongoing and shown otherwise, including when the value is null.
                subtitleTextVisibility = active ? View.GONE : View.VISIBLE;
            } else {
                subtitleTextVisibility = 0;
            }

            if ((dirtyFlags & 0x700L) != 0L) {
                androidx.lifecycle.LiveData textColorData = (viewModel != null) ? viewModel.getStatusColor() : null;
                updateLiveDataRegistration(8, textColorData);
                // A null color unboxes to 0, and that value is applied as the text color.
                textColor = androidx.databinding.ViewDataBinding.safeUnbox(
                        textColorData != null ? (java.lang.Integer) textColorData.getValue() : null);
            } else {
                textColor = 0;
            }
        } else {
            // Placeholders for the nothing-dirty case; they are never applied, because each apply
            // block below also requires a set bit.
            subtitle = null;
            title = null;
            subtitleText = null;
            detail = null;
            expandIconVisibility = 0;
            statusIconVisibility = 0;
            textColor = 0;
            footerVisibility = 0;
            detailVisibility = 0;
            inactiveTitleVisibility = 0;
            subtitleTextVisibility = 0;
            titleVisibility = 0;
        }
        // Each apply block uses the same mask as its compute step, so a view is written only when
        // its value was computed in this pass.
        if ((dirtyFlags & 0x610L) != 0L) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            this.footerLayout.setVisibility(footerVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            this.contactPhoto.setVisibility(expandIconVisibility);
        }
        // One color drives all five text views, so a statusColor change repaints them together.
        if ((dirtyFlags & 0x700L) != 0L) {
            this.subtitleView.setTextColor(textColor);
            this.titleView.setTextColor(textColor);
            this.detailView.setTextColor(textColor);
            this.subtitleTextView.setTextColor(textColor);
            this.inactiveTitleView.setTextColor(textColor);
        }
        // titleView and inactiveTitleView always get the same text; which one is visible is set by
        // the slot 3 block below.
        if ((dirtyFlags & 0x601L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inactiveTitleView, title);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            this.titleView.setVisibility(titleVisibility);
            this.inactiveTitleView.setVisibility(inactiveTitleVisibility);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, detail);
            this.detailView.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTextView, subtitleText);
        }
        if ((dirtyFlags & 0x680L) != 0L) {
            this.subtitleTextView.setVisibility(subtitleTextVisibility);
        }
    }

    /**
     * True until a pass clears the mask; any handler, setter or invalidateAll makes it nonzero
     * again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: pending bits can be dropped because 0x400 alone already
            // matches every slot mask.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot index given to updateLiveDataRegistration, and fieldId is the
     * change id the LiveData reports; the returned flag tells the caller whether anything was
     * marked for rebinding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeSubtitleText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeIsMissed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeIsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeIsExpanded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6:
                return onChangeDetail((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7:
                return onChangeIsActive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8:
                return onChangeTextColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        // An unknown slot marks nothing and returns false.
        return false;
    }

}
