/*
 * Binds a call-controls layout to a CallViewModel through the androidx data binding machinery.
 * Each of six LiveData values from the view model owns one bit of a dirty mask, a new view model
 * sets bit 64, and invalidateAll sets bit 128. Change callbacks only set bits and request a
 * rebind. executeBindings later takes a snapshot of the mask, re-reads only the LiveData whose
 * bit, 64 or 128 is set, and pushes the results into the views. Two inverse listeners write toggle
 * states back into the view model, and click listeners forward taps to view-model methods.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.ncorti.slidetoact.SlideToActView;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import dialpad.callback.CallCallbacks;
import de.zalriza.android.fritzapp.telephony.call.CallActivity;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;
import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;

/**
 * Local field ids 0 to 5 are the LiveData registered in executeBindings, in this order: routeIcon,
 * isSpeakerOn, showKeypad, hasExternalAudio, canSwitchToSpeaker, hasDoorOpenKey. The count 6
 * passed to the superclass must match these ids.
 */
public class CallActionsBinding extends CallItemBindingBase implements CallCallbacks.ClickCallbackListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the array built by
     * mapBindings, so the constructor can pick them up at slots 7 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Click listeners are created on the first pass that has a view model, then re-pointed at each
     * new model through setValue instead of being recreated.
     */
    private AcceptCallListener acceptCallListener;
    private EndCallListener endCallListener;
    /**
     * Created in the constructor and attached once; each copies a toggle's checked state into the
     * view model.
     */
    private InverseBindingListener recordToggleandroidCheckedAttrChanged;
    private InverseBindingListener speakerToggleandroidCheckedAttrChanged;
    /**
     * Pending-update bits: 1 to 32 for the six LiveData fields, 64 for a new view model, 128 for
     * invalidateAll; read and written only while holding the lock on this.
     */
    private long mDirtyFlags;
    /**
     * Attached to muteToggle; it is built with this binding and id 1, so taps arrive in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener;

    static {
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.statusText, 8);
        sViewsWithIds.put(R.id.actionButton, 9);
    }

    /**
     * Replaces the whole mask with 128 rather than OR-ing it in; because every update mask below
     * includes 0x80, the next pass refreshes every view and also attaches the one-time listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work; the check uses the same lock as the writers.
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * The binding framework calls this when a registered observable changes; the local field id
     * picks the handler, and returning true makes the framework schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onStateChanged((MutableLiveData) obj, i2);
            case 1:
                return onWaitingChanged((MutableLiveData) obj, i2);
            case 2:
                return onMuteChanged((MutableLiveData) obj, i2);
            case 3:
                return onActiveChanged((MutableLiveData) obj, i2);
            case 4:
                return onRecordingChanged((MutableLiveData) obj, i2);
            case 5:
                return onDoorOpenKeyChanged((MutableLiveData) obj, i2);
            default:
                return false;
        }
    }

    /**
     * Handles local field 0, which executeBindings registers for the routeIcon LiveData; only a
     * whole-object change (BindingKeys._all) marks bit 1, and any other field id is ignored. The
     * five handlers below follow the same pattern with bits 2, 4, 8, 16 and 32.
     */
    private boolean onStateChanged(MutableLiveData<Integer> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onWaitingChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onMuteChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onActiveChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onRecordingChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 32 feeds the 0xe0 mask, which drives the visibility of slideToAnswer and bottomSpace.
     */
    private boolean onDoorOpenKeyChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i != BindingKeys._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only the viewModel key is accepted; returning false for any other id tells the caller
        // this layout has no such variable.
        if (BindingKeys.viewModel != i) {
            return false;
        }
        setViewModel((CallViewModel) obj);
        return true;
    }

    /**
     * Bit 64 is part of every update mask, so the next pass re-reads all six LiveData from the new
     * model and re-points the click listeners.
     */
    @Override
    public void setViewModel(CallViewModel callViewModel) {
        this.callViewModel = callViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving while views are being updated
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CallViewModel callViewModel = this.callViewModel;
        boolean isSpeakerOnGetValue;
        int routeButtonVisibility;
        int speakerToggleVisibility;
        boolean canSwitchToSpeakerGetValue;
        boolean showKeypadGetValue;
        int routeIconGetValue;
        EndCallListener endCallListenerValue;
        boolean isOngoing;
        AcceptCallListener acceptCallListenerValue;
        int doorOpenKeyVisibility;
        // Each mask is the field's own bit plus 0xc0 (new model or invalidateAll). Example: if
        // only isSpeakerOn changes, dirtyFlags is 2, only the 0xc2 test passes, and only
        // speakerToggle's checked state is set.
        if ((0xffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                LiveData<Integer> routeIcon = callViewModel != null ? callViewModel.getRouteIcon() : null;
                // On a new or null model, this drops the observer on the old LiveData and observes
                // the new one, or none for null; safeUnbox turns a missing value into 0.
                updateLiveDataRegistration(0, routeIcon);
                routeIconGetValue = ViewDataBinding.safeUnbox(routeIcon != null ? routeIcon.getValue() : null);
            } else {
                // Defaults like this never reach a view: each setter below is guarded by the same
                // mask that skipped this read.
                routeIconGetValue = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                LiveData<Boolean> isSpeakerOn = callViewModel != null ? callViewModel.isSpeakerOn() : null;
                updateLiveDataRegistration(1, isSpeakerOn);
                isSpeakerOnGetValue = ViewDataBinding.safeUnbox(isSpeakerOn != null ? isSpeakerOn.getValue() : null);
            } else {
                isSpeakerOnGetValue = false;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData<Boolean> showKeypad = callViewModel != null ? callViewModel.getShowKeypad() : null;
                updateLiveDataRegistration(2, showKeypad);
                showKeypadGetValue = ViewDataBinding.safeUnbox(showKeypad != null ? showKeypad.getValue() : null);
            } else {
                showKeypadGetValue = false;
            }
            // Mode and listeners depend only on the view model reference, not on any LiveData, so
            // they are refreshed only for bits 64 or 128.
            if ((dirtyFlags & 0xc0L) != 0L) {
                CallActivity.Mode mode;
                if (callViewModel != null) {
                    mode = callViewModel.getMode();
                    AcceptCallListener acceptListener = this.acceptCallListener;
                    if (acceptListener == null) {
                        acceptListener = new AcceptCallListener();
                        this.acceptCallListener = acceptListener;
                    }
                    acceptCallListenerValue = acceptListener.setValue(callViewModel);
                    EndCallListener endListener = this.endCallListener;
                    if (endListener == null) {
                        endListener = new EndCallListener();
                        this.endCallListener = endListener;
                    }
                    endCallListenerValue = endListener.setValue(callViewModel);
                } else {
                    mode = null;
                    acceptCallListenerValue = null;
                    endCallListenerValue = null;
                }
                // With no view model, mode is null, so isOngoing is false and muteToggle ends up
                // disabled.
                isOngoing = mode == CallActivity.Mode.ONGOING;
            } else {
                acceptCallListenerValue = null;
                endCallListenerValue = null;
                isOngoing = false;
            }
            long externalAudioFlags = dirtyFlags & 0xc8L;
            if (externalAudioFlags != 0L) {
                LiveData<Boolean> hasExternalAudio = callViewModel != null ? callViewModel.getHasExternalAudio() : null;
                updateLiveDataRegistration(3, hasExternalAudio);
                boolean hasExternalAudioGetValue = ViewDataBinding.safeUnbox(hasExternalAudio != null ? hasExternalAudio.getValue() : null);
                if (externalAudioFlags != 0L) {
                    dirtyFlags |= hasExternalAudioGetValue ? 2560L : 1280L;
                }
                // 0 is VISIBLE and 8 is GONE: with external audio closeButton shows and
                // speakerToggle hides, otherwise the reverse; a null model or value counts as
                // false.
                routeButtonVisibility = hasExternalAudioGetValue ? 0 : 8;
                speakerToggleVisibility = hasExternalAudioGetValue ? 8 : 0;
            } else {
                routeButtonVisibility = 0;
                speakerToggleVisibility = 0;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                LiveData<Boolean> canSwitchToSpeaker = callViewModel != null ? callViewModel.getCanSwitchToSpeaker() : null;
                updateLiveDataRegistration(4, canSwitchToSpeaker);
                canSwitchToSpeakerGetValue = ViewDataBinding.safeUnbox(canSwitchToSpeaker != null ? canSwitchToSpeaker.getValue() : null);
            } else {
                canSwitchToSpeakerGetValue = false;
            }
            long doorOpenKeyFlags = dirtyFlags & 0xe0L;
            if (doorOpenKeyFlags != 0L) {
                LiveData<Boolean> hasDoorOpenKey = callViewModel != null ? callViewModel.getHasDoorOpenKey() : null;
                updateLiveDataRegistration(5, hasDoorOpenKey);
                boolean hasDoorOpenKeyGetValue = ViewDataBinding.safeUnbox(hasDoorOpenKey != null ? hasDoorOpenKey.getValue() : null);
                if (doorOpenKeyFlags != 0L) {
                    dirtyFlags |= hasDoorOpenKeyGetValue ? 8192L : 4096L;
                }
                // True shows slideToAnswer and bottomSpace; false or missing hides them.
                doorOpenKeyVisibility = hasDoorOpenKeyGetValue ? 0 : 8;
            } else {
                doorOpenKeyVisibility = 0;
            }
        } else {
            // No bit in 0xff is set here, so no setter below runs and these values are
            // placeholders only.
            acceptCallListenerValue = null;
            endCallListenerValue = null;
            isOngoing = false;
            routeIconGetValue = 0;
            showKeypadGetValue = false;
            isSpeakerOnGetValue = false;
            routeButtonVisibility = 0;
            doorOpenKeyVisibility = 0;
            speakerToggleVisibility = 0;
            canSwitchToSpeakerGetValue = false;
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            // The routeIcon value is used directly as a drawable resource id.
            this.closeButton.setImageResource(routeIconGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            this.closeButton.setVisibility(routeButtonVisibility);
            this.speakerToggle.setVisibility(speakerToggleVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            // acceptCallListenerValue is null when there is no view model, which clears the click
            // listener.
            this.closeButton.setOnClickListener(acceptCallListenerValue);
            this.muteToggle.setEnabled(isOngoing);
            // speakerToggle taps reach selectOtherRoute through EndCallListener, while closeButton
            // taps reach showRouteMenu through AcceptCallListener.
            this.speakerToggle.setOnClickListener(endCallListenerValue);
        }
        // 0x80 is only set by invalidateAll, so the listeners are attached once
        if ((0x80L & dirtyFlags) != 0L) {
            this.muteToggle.setOnClickListener(this.clickListener);
            // The inverse listener on recordToggle writes its checked state back to showKeypad.
            CompoundButtonBindingAdapter.setListeners(this.recordToggle, null, this.recordToggleandroidCheckedAttrChanged);
            // speakerToggle's inverse listener writes its checked state into isSpeakerOn.
            CompoundButtonBindingAdapter.setListeners(this.speakerToggle, null, this.speakerToggleandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // The adapter's setChecked skips a view already in the requested state, so a value
            // that just came from the inverse listener is not pushed back onto the toggle.
            CompoundButtonBindingAdapter.setChecked(this.recordToggle, showKeypadGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.speakerToggle, isSpeakerOnGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            // Enabled only when canSwitchToSpeaker is true; a null model or value disables the
            // toggle.
            this.speakerToggle.setEnabled(canSwitchToSpeakerGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            this.slideToAnswer.setVisibility(doorOpenKeyVisibility);
            this.bottomSpace.setVisibility(doorOpenKeyVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int action, View view) {
        CallViewModel callViewModel = this.callViewModel;
        if (callViewModel != null) {
            callViewModel.toggleMute();
        }
    }

    public CallActionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills 10 slots: tagged views 0 to 6 and
        // id-mapped views 7 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CallActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the mapped views to the base type by slot; one constructor argument is null.
        super(bindingComponent, root, 6, (ImageButton) bindings[5], (ToggleButton) bindings[6], (MaterialButton) bindings[9], null, (ToggleButton) bindings[3], (ToggleButton) bindings[4], (ConstraintLayout) bindings[0], (Guideline) bindings[7], (SlideToActView) bindings[1], (TextView) bindings[8], (Space) bindings[2]);
        // Reads the checked state when fired and stores it in showKeypad; without a model or
        // LiveData the change is dropped.
        this.recordToggleandroidCheckedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = CallActionsBinding.this.recordToggle.isChecked();
                CallViewModel callViewModel = CallActionsBinding.this.callViewModel;
                if (callViewModel != null) {
                    MutableLiveData<Boolean> showKeypad = callViewModel.getShowKeypad();
                    if (showKeypad != null) {
                        showKeypad.setValue(isChecked);
                    }
                }
            }
        };
        // Same as above for speakerToggle, writing into isSpeakerOn.
        this.speakerToggleandroidCheckedAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean isChecked = CallActionsBinding.this.speakerToggle.isChecked();
                CallViewModel callViewModel = CallActionsBinding.this.callViewModel;
                if (callViewModel != null) {
                    MutableLiveData<Boolean> isSpeakerOn = callViewModel.isSpeakerOn();
                    if (isSpeakerOn != null) {
                        isSpeakerOn.setValue(isChecked);
                    }
                }
            }
        };
        // All ones at first, but invalidateAll at the end of the constructor replaces this with
        // 128.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to locate these views.
        this.closeButton.setTag(null);
        this.muteToggle.setTag(null);
        this.recordToggle.setTag(null);
        this.speakerToggle.setTag(null);
        this.buttonLayout.setTag(null);
        this.slideToAnswer.setTag(null);
        this.bottomSpace.setTag(null);
        setRootTag(root);
        this.clickListener = new CallCallbacks(this, 1);
        invalidateAll();
    }

    /**
     * setValue returns null for a null model so the caller clears the view's listener; onClick
     * relies on a non-null model, which holds because the listener is attached only when setValue
     * returned this.
     */
    public static class AcceptCallListener implements View.OnClickListener {
        private CallViewModel call;

        public AcceptCallListener setValue(CallViewModel call2) {
            this.call = call2;
            if (call2 == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the tapped view to the model's showRouteMenu.
            this.call.showRouteMenu(view);
        }
    }

    /**
     * Same pattern as AcceptCallListener, forwarding taps to selectOtherRoute.
     */
    public static class EndCallListener implements View.OnClickListener {
        private CallViewModel call;

        public EndCallListener setValue(CallViewModel call2) {
            this.call = call2;
            if (call2 == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.call.selectOtherRoute(view);
        }
    }
}
