/*
 * Binds the dial-pad screen: a scroll view holding a constraint layout with the dial button and
 * two included layouts, the key pad and the number display. Each setter records a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later reads and clears those bits and updates
 * only the parts each bit affects. It passes the view model and state down to the includes and
 * runs their pending work. The button's enabled state follows dialEnabled; a click calls
 * loadBoxName and a long click calls showNumberMenu.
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

public class DialpadBindingImpl extends DialpadBinding2 implements CallCallbacks.ClickCallbackListener {

    /**
     * Sized for five slots: 0 scroll view, 1 constraint layout, 2 button, 3 key pad include, 4
     * number display include.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;
    private final ScrollView scrollView;
    private final View.OnClickListener mCallback;
    /**
     * Created on the first rebind that has a view model and reused afterwards; later rebinds only
     * swap the view model it holds.
     */
    private OnLongClickListenerImpl onLongClickListener;
    // bit flags marking which bindings have to be executed again
    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(1, new String[]{"dialpad_component", "dialpad_number_display_component"}, new int[]{3, 4}, new int[]{R.layout.dialpad_component, R.layout.dialpad_number_display_component});
    }

    public DialpadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialpadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: 0 and 1 for the included bindings, 2 for
        // the dialEnabled LiveData, matching the cases in onFieldChange. This layout has no
        // guideline, so null is passed.
        super(bindingComponent, root, 3, (ConstraintLayout) bindings[1], (MaterialButton) bindings[2], (DialpadNumberDisplayBinding) bindings[4], (DialpadBinding) bindings[3], null);
        this.mDirtyFlags = -1;
        this.layout.setTag(null);
        this.button.setTag(null);
        setContainedBinding(this.numberDisplay);
        setContainedBinding(this.dialpadComponent);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        this.mCallback = new CallCallbacks(this, 1);
        invalidateAll();
    }

    /**
     * Flag bits: 1 key pad include, 2 number display include, 4 dialEnabled, 8 view model, 16
     * state, 32 full refresh. Only a change reported as BindingKeys._all marks bit 2; any other
     * field id returns false, so no rebind is requested.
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
            this.mDirtyFlags |= 16;
        }
        // Bit 16 is part of mask 48 only, so the next pass hands the new state to the key pad
        // include; requestRebind schedules that pass rather than running it now.
        notifyPropertyChanged(BindingKeys.state);
        super.requestRebind();
    }

    @Override
    public void setViewModel(DialpadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is part of masks 44 and 40, so the next pass re-reads dialEnabled, rebuilds
            // the long-click listener and passes the view model to the number display.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        DialpadViewModel dialpadViewModel = this.viewModel;
        if (dialpadViewModel != null) {
            dialpadViewModel.loadBoxName();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean dialEnabledR = false;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnLongClickListenerImpl buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener;
        DialpadViewModel viewModel = this.viewModel;
        DialpadComponentViewModel state = this.state;
        if ((44 & dirtyFlags) != 0) {
            // Example: a dialEnabled change alone gives dirty 4, so this yields null, but the 40
            // check below also fails and the existing handler stays in place.
            if ((40 & dirtyFlags) == 0 || viewModel == null) {
                buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = null;
            } else {
                buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = this.onLongClickListener;
                if (buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener == null) {
                    buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = new OnLongClickListenerImpl();
                    this.onLongClickListener = buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener;
                }
                buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener.withViewModel(viewModel);
            }
            LiveData dialEnabled = viewModel != null ? viewModel.getDialEnabled() : null;
            // Observes the current dialEnabled LiveData as local field 2 in place of any earlier
            // one; passing null drops the observation when there is no view model.
            updateLiveDataRegistration(2, dialEnabled);
            // safeUnbox turns a null or unset value into false, so the button stays disabled until
            // the LiveData holds true.
            dialEnabledR = ViewDataBinding.safeUnbox(dialEnabled != null ? (Boolean) dialEnabled.getValue() : null);
        } else {
            buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = null;
        }
        if ((44 & dirtyFlags) != 0) {
            this.button.setEnabled(dialEnabledR);
        }
        // Bit 32 comes only from invalidateAll, so the click listener is attached once per full
        // refresh; it looks up the view model at click time.
        if ((32 & dirtyFlags) != 0) {
            this.button.setOnClickListener(this.mCallback);
        }
        if ((40 & dirtyFlags) != 0) {
            this.button.setOnLongClickListener(buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener);
            this.numberDisplay.setViewModel(viewModel);
        }
        // Mask 48 is state (16) or full refresh (32). After setState alone, dirty is 16; 16 & 48
        // is 16, while 44, 40 and 32 all give 0, so only this branch runs.
        if ((48 & dirtyFlags) != 0) {
            this.dialpadComponent.setViewModel(state);
        }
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
            // Assigned, not or-ed: 32 falls in every mask that executeBindings tests, so replacing
            // the other bits loses no update.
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

    public static class OnLongClickListenerImpl implements View.OnLongClickListener {
        private DialpadViewModel viewModel;

        public OnLongClickListenerImpl withViewModel(DialpadViewModel value) {
            this.viewModel = value;
            // Returns null for a null view model, so the caller sets no handler at all; otherwise
            // returns this same instance.
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(View arg0) {
            return this.viewModel.showNumberMenu(arg0);
        }
    }
}
