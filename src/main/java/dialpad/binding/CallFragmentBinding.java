/*
 * Binds a CallViewModel to the call screen. The view model's hasPermission, isMuted and
 * hasDoorPhoneVideo LiveData values set the visibility of the action button, of the call base
 * layout versus the DTMF pad, and of the icon. The view model is also handed down to the three
 * included child bindings. setCallViewModel and invalidateAll record bits in dirtyFlags under the
 * instance lock and request a rebind, and onFieldChange records bits for observed changes.
 * executeBindings later takes and clears those bits, touches only the views whose inputs they
 * cover, and then runs every child binding.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;




import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;

import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;
import app.ui.util.VisibilityUtil;

/**
 * Binding of the call screen with its base layout, DTMF pad and call control buttons.
 */
public class CallFragmentBinding extends CallFooterBinding {
    /**
     * Included layouts: the root (slot 0) includes call_control_buttons into slot 6, and the
     * content container (slot 2) includes call_base and dtmf_pad into slots 4 and 5, as set up in
     * the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass that has a view model and reused afterwards; each later pass only
     * re-points it at the current view model.
     */
    private CallClickListener clickListener;
    private final FrameLayout contentContainer;
    private final DialpadCallBindingBase dtmfPadBinding;
    private final LinearLayout rootLayout;
    /**
     * Pending work as bits: 0x1 and 0x2 mark changes in the base and actions child bindings, 0x4,
     * 0x8 and 0x10 the hasPermission, hasDoorPhoneVideo and isMuted LiveData, 0x20 a new view
     * model and 0x40 a full invalidation. Bits 0x80 to 0x1000 are only set inside executeBindings
     * from the isMuted value. Guarded by the instance lock.
     */
    private long dirtyFlags;

    /**
     * Maps the seven views and included bindings of the inflated root into an array, slot 0 being
     * the root layout, and passes it to the private constructor.
     */
    public CallFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, CallFragmentBinding.sIncludes, CallFragmentBinding.sViewsWithIds));
    }

    /**
     * Slots 1, 3, 4 and 6 go to the superclass as action button, icon, base layout and actions
     * layout; the 5 is the number of local observable fields, matching ids 0 to 4 in
     * onFieldChange.
     */
    private CallFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] o) {
        super(bindingComponent, view, 5, (AvmButton) o[1], (CallBaseBinding) o[4], (CallItemBindingBase) o[6], (ImageView) o[3]);
        // Setting every bit here does not last, because invalidateAll at the end assigns 0x40
        // rather than OR-ing it in.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the binding markers that mapBindings used to locate the views.
        this.actionButton.setTag(null);
        setContainedBinding(this.baseLayout);
        setContainedBinding(this.actionsLayout);
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) o[0];
        this.rootLayout.setTag(null);
        this.contentContainer = (FrameLayout) o[2];
        this.contentContainer.setTag(null);
        this.dtmfPadBinding = (DialpadCallBindingBase) o[5];
        setContainedBinding(this.dtmfPadBinding);
        setRootTag(view);
        this.invalidateAll();
    }

    /**
     * Passes the owner on to all three child bindings so their LiveData observers follow the same
     * lifecycle as this binding's.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.baseLayout.setLifecycleOwner(lifecycleOwner);
        this.dtmfPadBinding.setLifecycleOwner(lifecycleOwner);
        this.actionsLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only BindingKeys.viewModel is accepted; any other id returns false, and a value of another
     * type fails with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BindingKeys.viewModel == variableId) {
            this.setCallViewModel((CallViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 lies in every view-model mask of executeBindings, so the next pass re-reads and
     * re-registers the LiveData values and hands the model to the child bindings. With null the
     * base layout and action button show and the icon is hidden.
     */
    public void setCallViewModel(CallViewModel callViewModel) {
        this.telephoneCall = callViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change reported while the pass runs sets fresh
        // bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CallViewModel callViewModel = this.telephoneCall;
        boolean visible = false;
        boolean actionButtonVisible;
        int callFlags;
        CallClickListener callViewModelOnRequestPermissionClickAndroidViewViewCallClickListener;
        int dtmfFlags;
        boolean dtmfPadHidden;
        // Mask 0x7c covers bits 0x4 to 0x40. Example: after setCallViewModel with isMuted true,
        // hasPermission false and hasDoorPhoneVideo true, dirtyFlags is 0x20. The button becomes
        // visible, the base layout GONE and the pad VISIBLE, 0x1000 stays clear, and the icon ends
        // hidden.
        if ((0x7cL & dirtyFlags) != 0x0L) {
            if ((dirtyFlags & 0x64L) != 0x0L) {
                // Registering under id 2 routes later changes of this LiveData to
                // onChangeActionButtonHidden, which sets bit 0x4.
                LiveData actionButtonHidden = callViewModel != null ? callViewModel.getHasPermission() : null;
                this.updateLiveDataRegistration(2, actionButtonHidden);
                // The inner safeUnbox turns a null value or missing view model into false, so the
                // negation gives true: the button is shown unless hasPermission holds true.
                actionButtonVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(actionButtonHidden != null ? (Boolean) actionButtonHidden.getValue() : null));
            } else {
                actionButtonVisible = false;
            }
            if ((dirtyFlags & 0x78L) != 0x0L) {
                // Registered under id 4, so changes of isMuted set bit 0x10 and flip which
                // included layout is shown.
                LiveData dtmfPadVisible = callViewModel != null ? callViewModel.isMuted() : null;
                this.updateLiveDataRegistration(4, dtmfPadVisible);
                boolean dtmfPadShown = ViewDataBinding.safeUnbox(dtmfPadVisible != null ? (Boolean) dtmfPadVisible.getValue() : null);
                if ((dirtyFlags & 0x70L) != 0x0L) {
                    dirtyFlags |= (dtmfPadShown ? 0x500L : 0x280L);
                }
                if ((dirtyFlags & 0x70L) != 0x0L) {
                    // Exactly one of the two layouts is VISIBLE: true gives base GONE and pad
                    // VISIBLE, false the reverse.
                    callFlags = dtmfPadShown ? View.GONE : View.VISIBLE;
                    dtmfFlags = dtmfPadShown ? View.VISIBLE : View.GONE;
                } else {
                    callFlags = 0;
                    dtmfFlags = 0;
                }
                dtmfPadHidden = !dtmfPadShown;
                // Bit 0x1000 is set only while the pad is hidden, and it gates the icon read
                // below; with the pad shown that LiveData is neither read nor re-registered.
                if ((dirtyFlags & 0x78L) != 0x0L) {
                    dirtyFlags |= (dtmfPadHidden ? 0x1000L : 0x800L);
                }
            } else {
                callFlags = 0;
                dtmfFlags = 0;
                dtmfPadHidden = false;
            }
            // Without a view model no listener is built, so the action button gets a null
            // listener.
            if ((dirtyFlags & 0x60L) != 0x0L && callViewModel != null) {
                CallClickListener listener = this.clickListener;
                if (listener == null) {
                    listener = new CallClickListener();
                    this.clickListener = listener;
                }
                callViewModelOnRequestPermissionClickAndroidViewViewCallClickListener = listener.setViewModel(callViewModel);
            } else {
                callViewModelOnRequestPermissionClickAndroidViewViewCallClickListener = null;
            }
        } else {
            callViewModelOnRequestPermissionClickAndroidViewViewCallClickListener = null;
            actionButtonVisible = false;
            callFlags = 0;
            dtmfFlags = 0;
            dtmfPadHidden = false;
        }

        // The icon flag is only read while the DTMF pad is hidden
        boolean iconShown;
        // Registration under id 3 routes changes to onChangeIconVisible (bit 0x8), whose pass
        // recomputes the pad state and reaches this branch again only if the pad is still hidden.
        if ((dirtyFlags & 0x1000L) != 0x0L) {
            LiveData iconVisible = callViewModel != null ? callViewModel.getHasDoorPhoneVideo() : null;
            updateLiveDataRegistration(3, iconVisible);
            iconShown = ViewDataBinding.safeUnbox(iconVisible != null ? (Boolean) iconVisible.getValue() : null);
        } else {
            iconShown = false;
        }

        // Example: isMuted true and hasDoorPhoneVideo true still leave visible false, since
        // dtmfPadHidden is false.
        long iconDirtyFlags = 0x78L & dirtyFlags;
        if (iconDirtyFlags != 0x0L && dtmfPadHidden) {
            visible = iconShown;
        }

        // Each view update is guarded by the same mask that computed its value, so defaults of
        // false or 0 left by other branches are never applied.
        if ((dirtyFlags & 0x64L) != 0x0L) {
            this.actionButton.setVisibility(VisibilityUtil.toVisibility(actionButtonVisible));
        }
        if ((dirtyFlags & 0x60L) != 0x0L) {
            this.actionButton.setOnClickListener(callViewModelOnRequestPermissionClickAndroidViewViewCallClickListener);
            this.baseLayout.setViewModel(callViewModel);
            this.actionsLayout.setViewModel(callViewModel);
            this.dtmfPadBinding.setCall(callViewModel);
        }
        if ((dirtyFlags & 0x70L) != 0x0L) {
            this.baseLayout.getRoot().setVisibility(callFlags);
            this.dtmfPadBinding.getRoot().setVisibility(dtmfFlags);
        }
        if (iconDirtyFlags != 0x0L) {
            this.iconView.setVisibility(VisibilityUtil.toVisibility(visible));
        }
        // Child bindings run on every pass, even when only bit 0x1 or 0x2 was set, so their
        // pending changes are flushed with this binding's.
        ViewDataBinding.executeBindingsOn(this.baseLayout);
        ViewDataBinding.executeBindingsOn(this.dtmfPadBinding);
        ViewDataBinding.executeBindingsOn(this.actionsLayout);

    }

    /**
     * Pending if this binding has dirty bits or any of its three child bindings reports pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.baseLayout.hasPendingBindings()) {
            return true;
        }
        if (this.dtmfPadBinding.hasPendingBindings()) {
            return true;
        }
        if (this.actionsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x40, dropping other pending bits; since 0x40 lies in every mask of executeBindings,
     * the next pass recomputes everything, and each child is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x40L;
        }
        this.baseLayout.invalidateAll();
        this.dtmfPadBinding.invalidateAll();
        this.actionsLayout.invalidateAll();
        this.requestRebind();
    }

    /**
     * Ids 0 and 1 are the child bindings and 2 to 4 the LiveData registered in executeBindings;
     * true tells the framework a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeBaseLayout((CallBaseBinding) object, fieldId);
            }
            case 1: {
                return this.onChangeActionsLayout((CallItemBindingBase) object, fieldId);
            }
            case 2: {
                return this.onChangeActionButtonHidden((MutableLiveData) object, fieldId);
            }
            case 3: {
                return this.onChangeIconVisible((MutableLiveData) object, fieldId);
            }
            case 4: {
                return this.onChangeDtmfPadVisible((MutableLiveData) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Sets bit 0x1, which no mask in executeBindings tests; its effect is the rebind pass that
     * executes the child bindings.
     */
    private boolean onChangeBaseLayout(CallBaseBinding baseLayout, int fieldId) {
        // Only a BindingKeys._all notification marks the field dirty; a change to a single property is
        // ignored and returns false.
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2, like 0x1, only causes a pass that runs the child bindings.
     */
    private boolean onChangeActionsLayout(CallItemBindingBase actionsLayout, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 falls only under masks 0x7c and 0x64, so just the action button's visibility is
     * recomputed.
     */
    private boolean onChangeActionButtonHidden(MutableLiveData<Boolean> actionButtonHidden, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 falls under 0x78 but not 0x70, so the layouts keep their visibility while the pad
     * state and, if hidden, the icon value are re-read.
     */
    private boolean onChangeIconVisible(MutableLiveData<Boolean> iconVisible, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 falls under 0x70 and 0x78, so both layout visibilities and the icon are updated.
     */
    private boolean onChangeDtmfPadVisible(MutableLiveData<Boolean> dtmfPadVisible, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Holds the current view model and forwards clicks on the action button to its
     * onRequestPermissionClick.
     */
    public static class CallClickListener implements View.OnClickListener {
        private CallViewModel value;

        public CallClickListener setViewModel(CallViewModel callViewModel) {
            this.value = callViewModel;
            // Returning null for a null model lets the caller install no listener at all.
            return (callViewModel == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onRequestPermissionClick(view);
        }
    }
    static {
        // Seven slots match the count passed to mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        CallFragmentBinding.sIncludes.setIncludes(0, new String[]{"call_control_buttons"}, new int[]{6}, new int[]{R.layout.call_control_buttons});
        CallFragmentBinding.sIncludes.setIncludes(2, new String[]{"call_base", "dtmf_pad"}, new int[]{4, 5}, new int[]{R.layout.call_base, R.layout.dtmf_pad});
        sViewsWithIds = null;
    }
}
