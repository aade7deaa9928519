/*
 * Keeps the call-control buttons, toggles and the slide-to-answer control in sync with a
 * CallViewModel through Android data binding. Each of eight LiveData values from the view model is
 * observed in its own slot, numbered 0 to 7. A change in slot n sets bit 1 << n in mDirtyFlags,
 * setting a new view model sets 0x100, and invalidateAll sets 0x200. executeBindings then takes
 * the accumulated bits and refreshes only the views whose masks match. User input flows back
 * through click listeners bound to the view model and through two inverse listeners that write
 * toggle states into MutableLiveData.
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

import de.zalriza.android.fritzapp.telephony.call.CallActivity;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;
import dialpad.callback.CallCallbacks;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;

public class CallControlsBinding extends CallItemBindingBase implements CallCallbacks.ClickCallbackListener {
    /**
     * Null means the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sBindingComponent = null;
    /**
     * Maps view ids to binding-array indices 8 to 10, so mapBindings can find views that have no
     * binding expressions and therefore no binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.centerGuideline, 8);
        sViewsWithIds.put(R.id.statusText, 9);
        sViewsWithIds.put(R.id.actionButton, 10);
    }

    /**
     * A single click callback for muteToggle. It is attached only in the 0x200 block, so it is set
     * by invalidateAll and not by a view-model change.
     */
    private final View.OnClickListener mCallback;
    /**
     * These three listeners are created lazily on the first pass that has a view model and are
     * then rebound and reused, so each rebind does not allocate new objects.
     */
    private EndCallClickListener endCallClickListener;
    private HoldClickListener holdClickListener;
    private MuteClickListener muteClickListener;
    // Writes the toggle's checked state back into the view model.
    private InverseBindingListener recordToggleCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = recordToggle.isChecked();
            CallViewModel callViewModel = CallControlsBinding.this.callViewModel;

            if (callViewModel != null) {
                MutableLiveData<Boolean> showKeypad = callViewModel.getShowKeypad();

                if (showKeypad != null) {
                    showKeypad.setValue(checked);
                }
            }
        }
    };
    /**
     * Mirrors speakerToggle's checked state into isSpeakerOn, which also drives
     * speakerToggle.setChecked in slot 1. The same null guards apply, so input is ignored until a
     * view model is bound.
     */
    private InverseBindingListener speakerToggleCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = speakerToggle.isChecked();
            CallViewModel callViewModel = CallControlsBinding.this.callViewModel;

            if (callViewModel != null) {
                MutableLiveData<Boolean> speaker = callViewModel.isSpeakerOn();

                if (speaker != null) {
                    speaker.setValue(checked);
                }
            }
        }
    };
    /**
     * Starts at -1 so that every bit is set and hasPendingBindings reports true before the
     * constructor's invalidateAll narrows the value to 0x200.
     */
    private long mDirtyFlags = -1L;

    public CallControlsBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the binding array: indices 0 to 7 hold tagged views, and 8 to 10 come
        // from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sBindingComponent, sViewsWithIds));
    }

    private CallControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 matches the eight LiveData slots, 0 to 7, that executeBindings registers. The
        // casts depend on the index layout fixed by mapBindings and sViewsWithIds.
        super(bindingComponent, root, 8, (ImageButton) bindings[6], (ToggleButton) bindings[7], (MaterialButton) bindings[10], (ToggleButton) bindings[3], (ToggleButton) bindings[4], (ToggleButton) bindings[5], (ConstraintLayout) bindings[0], (Guideline) bindings[8], (SlideToActView) bindings[1], (TextView) bindings[9], (Space) bindings[2]);
        // Clears the tags that mapBindings used to locate the views, so the tags are not read as
        // binding markers again.
        closeButton.setTag(null);
        muteToggle.setTag(null);
        holdToggle.setTag(null);
        recordToggle.setTag(null);
        speakerToggle.setTag(null);
        buttonLayout.setTag(null);
        slideToAnswer.setTag(null);
        bottomSpace.setTag(null);
        setRootTag(root);
        mCallback = new CallCallbacks(this, 1);
        // Schedules a full first pass through the 0x200 bit, which attaches the one-time listeners
        // and evaluates every slot.
        invalidateAll();
    }

    private boolean onRingingStateChanged(MutableLiveData<Integer> liveData, int fieldId) {
        // Only a whole-value change (BindingKeys._all) marks the slot dirty. Returning false for any
        // other field id means no rebind is requested.
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    /**
     * Same pattern as the slot-0 handler, but for slot 5 (getCanSwitchToSpeaker) with bit 0x20.
     * Only the speakerToggle enabled state is refreshed for it.
     */
    private boolean onOnlineStateChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 7 (getHasDoorOpenKey) sets bit 0x80, which drives the visibility of slideToAnswer and
     * bottomSpace.
     */
    private boolean onHasDoorOpenKeyChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 6 (isOnHold) sets bit 0x40, which refreshes the holdToggle checked state.
     */
    private boolean onRecordingChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 2 (isOngoing) sets bit 0x4, which refreshes the holdToggle visibility.
     */
    private boolean onSpeakerChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 1 (isSpeakerOn) sets bit 0x2, which refreshes the speakerToggle checked state.
     */
    private boolean onMicrophoneChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 3 (getShowKeypad) sets bit 0x8, which refreshes the recordToggle checked state.
     */
    private boolean onHoldChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }

        return false;
    }

    /**
     * Slot 4 (getHasExternalAudio) sets bit 0x10, which drives the visibility of closeButton and
     * speakerToggle together.
     */
    private boolean onMuteChanged(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the view-model variable is accepted. Any other id returns false and leaves the
        // binding unchanged.
        if (BindingKeys.viewModel == variableId) {
            setViewModel((CallViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(CallViewModel viewModel) {
        // The 0x100 bit is part of every 0x3xx mask, so a new view model, or a null one, re-reads
        // and re-registers all eight LiveData slots and rebinds the click listeners on the next
        // pass.
        callViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        CallViewModel callViewModel = this.callViewModel;
        if (callViewModel != null) {
            callViewModel.toggleMute();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int ringingStateInt = 0;
        LiveData<Integer> ringingState = null;
        boolean micState = false;
        LiveData<Boolean> micState2 = null;
        boolean ongoingState = false;
        LiveData<Boolean> ongoingState2 = null;
        boolean showKeypadState = false;
        LiveData<Boolean> showKeypadState2 = null;
        CallActivity.Mode callState = null;
        boolean ongoing = false;
        boolean externalAudioState = false;
        LiveData<Boolean> externalAudioState2 = null;
        boolean canSwitchToSpeakerState = false;
        LiveData<Boolean> canSwitchToSpeakerState2 = null;
        boolean speakerState = false;
        LiveData<Boolean> speakerState2 = null;
        boolean holdState = false;
        LiveData<Boolean> holdState2 = null;
        int holdLiveDataInt = 0;
        int holdLiveDataInt2 = 0;
        int speakerToggleVisibility = 0;
        int doorOpenKeyVisibility = 0;
        EndCallClickListener endCallClickListener = null;
        HoldClickListener holdClickListener = null;
        MuteClickListener muteClickListener = null;

        // The flags are snapshotted and cleared under the lock. A LiveData change that arrives
        // during this pass sets fresh bits for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        CallViewModel viewModel = callViewModel;
        // 0x3ff covers all ten dirty bits. Each block below tests its own slot bit together with
        // 0x300, so a view-model change or invalidateAll runs every block. Example: if only
        // isOngoing changes, dirtyFlags is 0x4, and only the 0x304 block and the holdToggle
        // visibility update run.
        if ((0x3ffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x301L) != 0L) {
                if (viewModel != null) {
                    ringingState = viewModel.getRouteIcon();
                }

                // Moves the observer in slot 0 to the current LiveData, or drops it when that
                // LiveData is null, so later changes reach onFieldChange with local id 0.
                updateLiveDataRegistration(0, ringingState);
                // safeUnbox turns a missing value into 0. With no view model, closeButton is
                // therefore given resource id 0.
                ringingStateInt = ViewDataBinding.safeUnbox(ringingState != null ? ringingState.getValue() : null);
            }

            if ((dirtyFlags & 0x302L) != 0L) {
                if (viewModel != null) {
                    micState2 = viewModel.isSpeakerOn();
                }

                updateLiveDataRegistration(1, micState2);
                micState = ViewDataBinding.safeUnbox(micState2 != null ? micState2.getValue() : null);
            }

            if ((dirtyFlags & 0x304L) != 0L) {
                if (viewModel != null) {
                    ongoingState2 = viewModel.isOngoing();
                }

                updateLiveDataRegistration(2, ongoingState2);
                ongoingState = ViewDataBinding.safeUnbox(ongoingState2 != null ? ongoingState2.getValue() : null);

                if ((dirtyFlags & 0x304L) != 0L) {
                    if (ongoingState) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // 0 and 8 are View.VISIBLE and View.GONE, so holdToggle appears only while
                // isOngoing is true.
                holdLiveDataInt = ongoingState ? 0 : 8;
            }

            if ((dirtyFlags & 0x308L) != 0L) {
                if (viewModel != null) {
                    showKeypadState2 = viewModel.getShowKeypad();
                }

                updateLiveDataRegistration(3, showKeypadState2);
                showKeypadState = ViewDataBinding.safeUnbox(showKeypadState2 != null ? showKeypadState2.getValue() : null);
            }

            if ((dirtyFlags & 0x300L) != 0L) {
                // getMode is read once per pass and is not observed. A mode change alone does not
                // re-enable muteToggle until a view-model change or invalidateAll occurs.
                if (viewModel != null) {
                    callState = viewModel.getMode();
                    endCallClickListener = this.endCallClickListener;

                    if (endCallClickListener == null) {
                        endCallClickListener = new EndCallClickListener();
                        this.endCallClickListener = endCallClickListener;
                    }

                    // bind returns null when the view model is null. In that case the views
                    // receive a null listener, and their click handling is cleared.
                    endCallClickListener = endCallClickListener.bind(viewModel);

                    holdClickListener = this.holdClickListener;

                    if (holdClickListener == null) {
                        holdClickListener = new HoldClickListener();
                        this.holdClickListener = holdClickListener;
                    }

                    holdClickListener = holdClickListener.bind(viewModel);

                    muteClickListener = this.muteClickListener;

                    if (muteClickListener == null) {
                        muteClickListener = new MuteClickListener();
                        this.muteClickListener = muteClickListener;
                    }

                    muteClickListener = muteClickListener.bind(viewModel);
                }

                // With a null view model or a null mode, ongoing is false, and muteToggle is
                // disabled.
                ongoing = callState == CallActivity.Mode.ONGOING;
            }

            if ((dirtyFlags & 0x310L) != 0L) {
                if (viewModel != null) {
                    externalAudioState2 = viewModel.getHasExternalAudio();
                }

                updateLiveDataRegistration(4, externalAudioState2);
                externalAudioState = ViewDataBinding.safeUnbox(externalAudioState2 != null ? externalAudioState2.getValue() : null);

                if ((dirtyFlags & 0x310L) != 0L) {
                    if (externalAudioState) {
                        dirtyFlags |= 0x8800L;
                    } else {
                        dirtyFlags |= 0x4400L;
                    }
                }

                // External audio shows closeButton and hides speakerToggle. When it is false the
                // two swap, so exactly one of them is visible.
                holdLiveDataInt2 = externalAudioState ? 0 : 8;
                speakerToggleVisibility = externalAudioState ? 8 : 0;
            }

            if ((dirtyFlags & 0x320L) != 0L) {
                if (viewModel != null) {
                    canSwitchToSpeakerState2 = viewModel.getCanSwitchToSpeaker();
                }

                updateLiveDataRegistration(5, canSwitchToSpeakerState2);
                canSwitchToSpeakerState = ViewDataBinding.safeUnbox(canSwitchToSpeakerState2 != null ? canSwitchToSpeakerState2.getValue() : null);
            }

            if ((dirtyFlags & 0x340L) != 0L) {
                if (viewModel != null) {
                    speakerState2 = viewModel.isOnHold();
                }

                updateLiveDataRegistration(6, speakerState2);
                speakerState = ViewDataBinding.safeUnbox(speakerState2 != null ? speakerState2.getValue() : null);
            }

            if ((dirtyFlags & 0x380L) != 0L) {
                if (viewModel != null) {
                    holdState2 = viewModel.getHasDoorOpenKey();
                }

                updateLiveDataRegistration(7, holdState2);
                holdState = ViewDataBinding.safeUnbox(holdState2 != null ? holdState2.getValue() : null);

                if ((dirtyFlags & 0x380L) != 0L) {
                    if (holdState) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // The door-open key governs both slideToAnswer and bottomSpace, keeping the spacer
                // consistent with the control it sits beside.
                doorOpenKeyVisibility = holdState ? 0 : 8;
            }
        }

        if ((dirtyFlags & 0x301L) != 0L) {
            closeButton.setImageResource(ringingStateInt);
        }

        if ((dirtyFlags & 0x310L) != 0L) {
            closeButton.setVisibility(holdLiveDataInt2);
            speakerToggle.setVisibility(speakerToggleVisibility);
        }

        if ((dirtyFlags & 0x300L) != 0L) {
            // closeButton receives the listener that opens the route menu, and speakerToggle
            // receives the one that selects another route. These pairings are fixed here, whatever
            // the class names suggest.
            closeButton.setOnClickListener(muteClickListener);
            muteToggle.setEnabled(ongoing);
            holdToggle.setOnClickListener(holdClickListener);
            speakerToggle.setOnClickListener(endCallClickListener);
        }

        // These listeners do not depend on the view model, so they are attached only on
        // invalidateAll.
        if ((dirtyFlags & 0x200L) != 0L) {
            muteToggle.setOnClickListener(mCallback);
            CompoundButtonBindingAdapter.setListeners(recordToggle, null, recordToggleCheckedListener);
            CompoundButtonBindingAdapter.setListeners(speakerToggle, null, speakerToggleCheckedListener);
        }

        if ((dirtyFlags & 0x304L) != 0L) {
            holdToggle.setVisibility(holdLiveDataInt);
        }

        if ((dirtyFlags & 0x340L) != 0L) {
            // holdToggle's checked state follows isOnHold. It has no inverse listener, so a user
            // click reaches the view model only through onHoldClick.
            CompoundButtonBindingAdapter.setChecked(holdToggle, speakerState);
        }

        if ((dirtyFlags & 0x308L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(recordToggle, showKeypadState);
        }

        if ((dirtyFlags & 0x302L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(speakerToggle, micState);
        }

        if ((dirtyFlags & 0x320L) != 0L) {
            speakerToggle.setEnabled(canSwitchToSpeakerState);
        }

        if ((dirtyFlags & 0x380L) != 0L) {
            slideToAnswer.setVisibility(doorOpenKeyVisibility);
            bottomSpace.setVisibility(doorOpenKeyVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending work.
            if (mDirtyFlags == 0L)
                return false;
        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them, because 0x200 alone already matches
            // every block in executeBindings.
            mDirtyFlags = 512L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // The local field id equals the slot passed to updateLiveDataRegistration, and each
        // handler sets bit 1 << id. Unknown ids report no change.
        switch(localFieldId) {
            case 0:
                return this.onRingingStateChanged((MutableLiveData)object, fieldId);
            case 1:
                return this.onMicrophoneChanged((MutableLiveData)object, fieldId);
            case 2:
                return this.onSpeakerChanged((MutableLiveData)object, fieldId);
            case 3:
                return this.onHoldChanged((MutableLiveData)object, fieldId);
            case 4:
                return this.onMuteChanged((MutableLiveData)object, fieldId);
            case 5:
                return this.onOnlineStateChanged((MutableLiveData)object, fieldId);
            case 6:
                return this.onRecordingChanged((MutableLiveData)object, fieldId);
            case 7:
                return this.onHasDoorOpenKeyChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    public static class HoldClickListener
            implements View.OnClickListener {
        private CallViewModel call;

        public HoldClickListener bind(CallViewModel callViewModel) {
            call = callViewModel;
            // When the view model is null this returns null, so a listener whose call field is
            // null is never attached. That is why onClick dereferences call without a check.
            return callViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            call.onHoldClick(view);
        }
    }

    public static class MuteClickListener
            implements View.OnClickListener {
        private CallViewModel call;

        public MuteClickListener bind(CallViewModel callViewModel) {
            call = callViewModel;
            return callViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The click opens the route menu anchored on the clicked view, which is closeButton in
            // executeBindings.
            call.showRouteMenu(view);
        }
    }

    public static class EndCallClickListener
            implements View.OnClickListener {
        private CallViewModel call;

        public EndCallClickListener bind(CallViewModel callViewModel) {
            call = callViewModel;
            return callViewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The click asks the view model to pick another audio route; it is wired to
            // speakerToggle.
            call.selectOtherRoute(view);
        }
    }
}
