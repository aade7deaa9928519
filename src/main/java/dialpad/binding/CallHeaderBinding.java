/*
 * Binds a call header layout to a CallViewModel. Two text views show the secondary and primary
 * action labels, and the door-phone video and door-open key flags switch the icon, slider and
 * spacer between visible and gone. Each of four LiveData fields owns a dirty bit, a new view model
 * sets 32 and invalidateAll sets 64, and executeBindings re-reads only the values whose bits are
 * set. An included call_base binding is nested inside; it receives the same view model and
 * lifecycle owner and is invalidated, checked for pending work and executed together with this
 * one.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.ncorti.slidetoact.SlideToActView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.zalriza.android.fritzapp.telephony.call.CallViewModel;
import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;
import de.zalriza.android.fritzapp.R;

public class CallHeaderBinding extends CallLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-update bits: 1, 4, 8 and 16 for local LiveData fields 0, 2, 3 and 4; 2 for the
     * nested base binding; 32 for a new model; 64 for invalidateAll. The initial all-ones value is
     * replaced with 64 in the constructor.
     */
    private long mDirtyFlags = -1;
    /**
     * The outer root view from slot 0; the inherited rootLayout field instead holds the view with
     * id rootLayout from slot 8.
     */
    private final ConstraintLayout rootLayout2;
    private final TextView titleText;
    private final TextView subtitleText;

    public CallHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 11 slots: 0 to 6 are tagged views, 7 is the included call_base
        // binding, and 8 to 10 are id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CallHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable fields, ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5, (MaterialButton) bindings[10], (MaterialButton) bindings[9], (ConstraintLayout) bindings[8], (CallBaseBinding) bindings[7], (FrameLayout) bindings[1], (ImageView) bindings[2], (SlideToActView) bindings[3], (Space) bindings[4]);
        // Registers the included binding as a child of this one, so it is tied to this binding's
        // rebinds.
        setContainedBinding(this.baseLayout);
        this.checkFrame.setTag(null);
        this.iconView.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout2 = constraintLayout;
        constraintLayout.setTag(null);
        TextView textView = (TextView) bindings[5];
        this.titleText = textView;
        textView.setTag(null);
        this.subtitleText = (TextView) bindings[6];
        this.subtitleText.setTag(null);
        this.slider.setTag(null);
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // The call_base layout is included inside the view in slot 1, and its binding is stored at
        // slot 7, which the constructor passes on as baseLayout.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes = includes;
        includes.setIncludes(1, new String[]{"call_base"}, new int[]{7}, new int[]{R.layout.call_base});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rootLayout, 8);
        sViewsWithIds.put(R.id.secondaryButton, 9);
        sViewsWithIds.put(R.id.primaryButton, 10);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }
        // Also invalidates the nested binding, since that binding is executed from this binding's
        // executeBindings.
        this.baseLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner _lifecycleOwner) {
        super.setLifecycleOwner(_lifecycleOwner);
        // Forwards the owner so the nested binding's LiveData observations follow the same
        // lifecycle.
        this.baseLayout.setLifecycleOwner(_lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either this binding or the nested one counts, since both run in one
        // pass.
        if (this.baseLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the secondary-label LiveData, 2 the primary label, 3 door-phone video
        // and 4 door-open key, as registered in executeBindings; 1 is the nested base binding.
        // Each handler marks its bit only for a whole-object change.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((MutableLiveData) object, fieldId);
            case 1:
                return onBaseChanged((CallBaseBinding) object, fieldId);
            case 2:
                return onSubtitleChanged((MutableLiveData) object, fieldId);
            case 3:
                return onDoorPhoneVideoChanged((MutableLiveData) object, fieldId);
            case 4:
                return onSecondaryFlagChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBaseChanged(CallBaseBinding CallBase, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(MutableLiveData<String> liveData, int i) {
        if (i == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(MutableLiveData<String> liveData, int i) {
        if (i == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onDoorPhoneVideoChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondaryFlagChanged(MutableLiveData<Boolean> liveData, int i) {
        if (i == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel key is accepted, and it routes to setCall.
        if (BindingKeys.viewModel != variableId) {
            return false;
        }
        setCall((CallViewModel) variable);
        return true;
    }

    public void setCall(CallViewModel call) {
        // Stores the model in the inherited field and sets bit 32, which every update mask
        // includes, so the next pass re-reads all four values and hands the model to the nested
        // binding.
        this.telephoneCall = call;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during the pass set fresh
            // bits for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallViewModel call = this.telephoneCall;
        // Defaults are 0 (VISIBLE) and null; the code below overrides them only when the matching
        // mask is set.
        int hasDoorPhoneVideoViewVISIBLEViewGONE = 0;
        int hasDoorOpenKeyViewGONEViewVISIBLE = 0;
        String secondaryActionLabelGetValue = null;
        String primaryActionLabelGetValue = null;
        // 125 is 64|32|16|8|4|1, every bit except the nested binding's 2. Example: a primary-label
        // change gives dirtyFlags 4; only the 100 (64|32|4) test passes, so only subtitleText is
        // updated.
        if ((125 & dirtyFlags) != 0) {
            if ((97 & dirtyFlags) != 0) {
                // The secondary label feeds titleText; a null model or LiveData leaves the text
                // null.
                LiveData<String> secondaryActionLabel = call != null ? call.getSecondaryActionLabel() : null;
                updateLiveDataRegistration(0, secondaryActionLabel);
                if (secondaryActionLabel != null) {
                    secondaryActionLabelGetValue = secondaryActionLabel.getValue();
                }
            }
            if ((100 & dirtyFlags) != 0) {
                LiveData<String> primaryActionLabel = call != null ? call.getPrimaryActionLabel() : null;
                updateLiveDataRegistration(2, primaryActionLabel);
                if (primaryActionLabel != null) {
                    primaryActionLabelGetValue = primaryActionLabel.getValue();
                }
            }
            if ((104 & dirtyFlags) != 0) {
                LiveData<Boolean> hasDoorPhoneVideo = call != null ? call.getHasDoorPhoneVideo() : null;
                updateLiveDataRegistration(3, hasDoorPhoneVideo);
                boolean hasDoorPhoneVideoGetValue = ViewDataBinding.safeUnbox(hasDoorPhoneVideo != null ? hasDoorPhoneVideo.getValue() : null);
                if ((104 & dirtyFlags) != 0) {
                    dirtyFlags |= hasDoorPhoneVideoGetValue ? 1024 : 512;
                }
                if (!hasDoorPhoneVideoGetValue) {
                    // A false or missing flag hides iconView (8, GONE); true leaves it VISIBLE.
                    hasDoorPhoneVideoViewVISIBLEViewGONE = 8;
                }
            }
            if ((112 & dirtyFlags) != 0) {
                LiveData<Boolean> hasDoorOpenKey = call != null ? call.getHasDoorOpenKey() : null;
                updateLiveDataRegistration(4, hasDoorOpenKey);
                boolean hasDoorOpenKeyGetValue = ViewDataBinding.safeUnbox(hasDoorOpenKey != null ? hasDoorOpenKey.getValue() : null);
                if ((112 & dirtyFlags) != 0) {
                    dirtyFlags |= hasDoorOpenKeyGetValue ? 256 : 128;
                }
                if (!hasDoorOpenKeyGetValue) {
                    // The same rule applies to slider and spacer with the door-open key flag.
                    hasDoorOpenKeyViewGONEViewVISIBLE = 8;
                }
            }
        }
        if ((96 & dirtyFlags) != 0) {
            // The nested binding gets the model only on a new model or invalidateAll.
            this.baseLayout.setViewModel(call);
        }
        if ((dirtyFlags & 104) != 0) {
            this.iconView.setVisibility(hasDoorPhoneVideoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 97) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.titleText, secondaryActionLabelGetValue);
        }
        if ((dirtyFlags & 100) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, primaryActionLabelGetValue);
        }
        if ((dirtyFlags & 112) != 0) {
            this.slider.setVisibility(hasDoorOpenKeyViewGONEViewVISIBLE);
            this.spacer.setVisibility(hasDoorOpenKeyViewGONEViewVISIBLE);
        }
        // Runs the nested binding's pending updates in this pass, after its view model has been
        // set above.
        executeBindingsOn(this.baseLayout);
    }
}
