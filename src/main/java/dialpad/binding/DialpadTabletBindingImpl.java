/*
 * Binds the tablet dial-pad layout, which adds a guideline to the scroll view holding the dial
 * button, the key pad include and the number display include. Each setter marks a bit in
 * mDirtyFlags and requests a rebind. executeBindings clears the bits and updates only what they
 * cover: the button's enabled state from dialEnabled, its click and long-click handlers, and the
 * view model and state passed to the includes. It then runs the includes' pending work.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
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
import de.zalriza.android.fritzapp.R;

public class DialpadTabletBindingImpl extends DialpadBinding2 implements CallCallbacks.ClickCallbackListener {

    /**
     * Six slots: the five used by DialpadBindingImpl plus the guideline in slot 5.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
    /**
     * Looks up views by resource id rather than by binding tag; here it holds only the guideline,
     * placed in slot 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ScrollView scrollView;
    private final View.OnClickListener mCallback;
    /**
     * Kept across passes once created, so a new view model only replaces the listener's reference.
     */
    private OnLongClickListenerImpl onLongClickListener;
    // bit flags marking which bindings have to be executed again
    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(1, new String[]{"dialpad_component", "dialpad_number_display_component"}, new int[]{3, 4}, new int[]{R.layout.dialpad_component, R.layout.dialpad_number_display_component});
        sViewsWithIds.put(R.id.guideline, 5);
    }

    public DialpadTabletBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialpadTabletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All five shared fields are filled here, including the guideline from slot 5; the 3 is
        // the number of observed local fields.
        super(bindingComponent, root, 3, (ConstraintLayout) bindings[1], (MaterialButton) bindings[2], (DialpadNumberDisplayBinding) bindings[4], (DialpadBinding) bindings[3], (Guideline) bindings[5]);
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
     * Bit map: 1 key pad include, 2 number display include, 4 dialEnabled, 8 view model, 16 state,
     * 32 full refresh. Returns true, asking for a rebind, only for a BindingKeys._all change.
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
     * Runs when the LiveData observed as local field 2 emits. Its bit 4 lands only in mask 44, so
     * only the button's enabled state is refreshed.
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
        // Passes the owner down so LiveData in the included bindings is observed under the same
        // lifecycle.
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
            // Bit 8 falls in masks 44 and 40, so the next pass re-reads dialEnabled, rebinds the
            // long-click handler and updates the number display.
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
        // The flags are copied and zeroed in one synchronized step, so a setter that fires
        // mid-pass leaves its bit for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnLongClickListenerImpl buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener;
        DialpadViewModel viewModel = this.viewModel;
        DialpadComponentViewModel state = this.state;
        if ((44 & dirtyFlags) != 0) {
            // Bit 32 or 8 with a non-null view model yields the shared listener bound to that view
            // model; otherwise null. The result is applied only when mask 40 matches, so a null
            // view model removes the handler.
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
            // Re-points the observer at the current dialEnabled LiveData, dropping it when there
            // is none.
            updateLiveDataRegistration(2, dialEnabled);
            // A null value unboxes to false, so the button is disabled until dialEnabled holds
            // true.
            dialEnabledR = ViewDataBinding.safeUnbox(dialEnabled != null ? (Boolean) dialEnabled.getValue() : null);
        } else {
            buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener = null;
        }
        if ((44 & dirtyFlags) != 0) {
            this.button.setEnabled(dialEnabledR);
        }
        if ((32 & dirtyFlags) != 0) {
            // Attached only on a full refresh; the callback looks up the view model at click time.
            this.button.setOnClickListener(this.mCallback);
        }
        if ((40 & dirtyFlags) != 0) {
            this.button.setOnLongClickListener(buttonitemViewModelShowNumberMenuAndroidViewViewAndroidOnLongClickListener);
            this.numberDisplay.setViewModel(viewModel);
        }
        // 48 = 32 | 16. A dirty value of 8 from setViewModel alone skips this branch and leaves
        // the key pad's state as it was.
        if ((48 & dirtyFlags) != 0) {
            this.dialpadComponent.setViewModel(state);
        }
        // Runs the includes' pending bindings synchronously on every pass, so values handed down
        // above take effect before this method returns.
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
            // Overwritten rather than or-ed: 32 lies in each mask that executeBindings tests, so
            // no pending update is lost.
            this.mDirtyFlags = 32;
        }
        // Invalidating the includes makes their next run, triggered from executeBindings, rebind
        // everything they hold.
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
            // A null view model gives null instead of this, so no long-click handler is set.
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(View arg0) {
            return this.viewModel.showNumberMenu(arg0);
        }
    }
}
