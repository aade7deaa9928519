/*
 * Binds the compact dial-pad layout with the same flow as DialpadBindingImpl, but without a
 * long-click handler. Each setter records a bit in mDirtyFlags and requests a rebind.
 * executeBindings clears the bits, updates the dial button, hands the view model and state to the
 * two included bindings and runs their pending work. The button is enabled from the view model's
 * dialEnabled LiveData, and its click calls loadBoxName.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import dialpad.callback.CallCallbacks;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadComponentViewModel;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadViewModel;
import generated.BindingKeys;
import de.zalriza.android.fritzapp.R;

public class DialpadCompactBindingImpl extends DialpadBinding2 implements CallCallbacks.ClickCallbackListener {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;
    private final ScrollView scrollView;
    /**
     * Holds the constraint layout here because the base class's layout field is left null in this
     * binding.
     */
    private final ConstraintLayout layout2;
    private final View.OnClickListener mCallback;
    // bit flags marking which bindings have to be executed again
    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(1, new String[]{"dialpad_component", "dialpad_number_display_component"}, new int[]{3, 4}, new int[]{R.layout.dialpad_component, R.layout.dialpad_number_display_component});
    }

    public DialpadCompactBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialpadCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for the shared layout and guideline fields; slots 0 and 1 are kept privately
        // instead. The 3 local fields match onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3, null, (MaterialButton) bindings[2], (DialpadNumberDisplayBinding) bindings[4], (DialpadBinding) bindings[3], null);
        this.mDirtyFlags = -1;
        this.button.setTag(null);
        setContainedBinding(this.numberDisplay);
        setContainedBinding(this.dialpadComponent);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.layout2 = (ConstraintLayout) bindings[1];
        this.layout2.setTag(null);
        setRootTag(root);
        this.mCallback = new CallCallbacks(this, 1);
        // Replaces the -1 set above with 32, the full-refresh bit.
        invalidateAll();
    }

    /**
     * Sets bit 2 only for a change reported as BindingKeys._all. No mask in executeBindings
     * contains bit 1 or 2, so these changes only make hasPendingBindings true and trigger a pass
     * that ends by running the includes.
     */
    private boolean onChangeNumberDisplayViewModel(DialpadNumberDisplayBinding view, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDialpadComponent(DialpadBinding viewModel, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Called through local field 2 when the observed dialEnabled LiveData changes.
     */
    private boolean onChangeLiveData(MutableLiveData<Boolean> dialEnabled, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.dialpadComponent.setLifecycleOwner(lifecycleOwner);
        this.numberDisplay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown variable ids return false and leave both fields untouched.
        if (BindingKeys.viewModel == variableId) {
            setViewModel((DialpadViewModel) variable);
            return true;
        } else if (BindingKeys.state != variableId) {
            return false;
        } else {
            setState((DialpadComponentViewModel) variable);
            return true;
        }
    }

    @Override
    public void setState(DialpadComponentViewModel state) {
        this.state = state;
        synchronized (this) {
            // Bit 16 falls only in mask 48, so the next pass just hands the state to the key pad
            // include.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BindingKeys.state);
        super.requestRebind();
    }

    @Override
    public void setViewModel(DialpadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 falls in masks 44 and 40, so the enabled state is re-read and the number
            // display gets the new view model.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The source id is not checked because the button is the only view given this callback.
        DialpadViewModel dialpadViewModel = this.viewModel;
        if (dialpadViewModel != null) {
            dialpadViewModel.loadBoxName();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean dialEnabledR = false;
        // Taking and zeroing the flags in one synchronized block keeps any bits set during the
        // pass for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DialpadViewModel viewModel = this.viewModel;
        DialpadComponentViewModel state = this.state;
        // Mask 44 = 32 | 8 | 4: a full refresh, a new view model or a dialEnabled change. A
        // LiveData update alone gives dirty 4, which matches only this mask.
        if ((44 & dirtyFlags) != 0) {
            LiveData dialEnabled = viewModel != null ? viewModel.getDialEnabled() : null;
            // Moves the observer to the current LiveData as local field 2, or drops it when there
            // is no view model.
            updateLiveDataRegistration(2, dialEnabled);
            // A missing view model, a missing LiveData or a null value all unbox to false.
            dialEnabledR = ViewDataBinding.safeUnbox(dialEnabled != null ? (Boolean) dialEnabled.getValue() : null);
        }
        if ((44 & dirtyFlags) != 0) {
            this.button.setEnabled(dialEnabledR);
        }
        if ((32 & dirtyFlags) != 0) {
            this.button.setOnClickListener(this.mCallback);
        }
        if ((40 & dirtyFlags) != 0) {
            this.numberDisplay.setViewModel(viewModel);
        }
        if ((48 & dirtyFlags) != 0) {
            this.dialpadComponent.setViewModel(state);
        }
        // The included bindings run here on every pass, even when no bit for them was set, so
        // their own pending flags are flushed synchronously.
        ViewDataBinding.executeBindingsOn(this.dialpadComponent);
        ViewDataBinding.executeBindingsOn(this.numberDisplay);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here too.
        if (this.dialpadComponent.hasPendingBindings()) {
            return true;
        } else if (this.numberDisplay.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is part of every mask tested in executeBindings, so overwriting the other bits
            // loses nothing.
            this.mDirtyFlags = 32;
        }
        this.dialpadComponent.invalidateAll();
        this.numberDisplay.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeDialpadComponent((DialpadBinding) object, fieldId);
            case 1:
                return this.onChangeNumberDisplayViewModel((DialpadNumberDisplayBinding) object, fieldId);
            case 2:
                return this.onChangeLiveData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }
}
