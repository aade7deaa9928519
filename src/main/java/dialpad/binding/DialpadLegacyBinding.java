/*
 * Binds a DialpadComponentViewModel to a dialpad layout whose keys and display come from a
 * fourteen-slot mapping, with keyView handled as a plain Button. The model's enabled LiveData
 * toggles every view, and one reusable click listener sends key clicks to captureButtonText.
 * attachLongClick gives the dial button a long-click handler built from the model's text-change
 * listener and the display text. Four sources mark work in dirtyFlags: the enabled observer,
 * setViewModel, a text watcher on the display and invalidateAll. executeBindings applies only the
 * groups whose mask matches, so typing refreshes the long-click handler alone.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;



import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zalriza.android.fritzapp.telephony.dialpad.DialpadButton;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadComponentViewModel;

import kotlin.jvm.functions.Function1;

import generated.BindingKeys;

public class DialpadLegacyBinding extends DialpadBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Built on the first pass with a non-null model and reused; each later pass re-points it.
     */
    private DialpadLegacyClickListener clickListener;
    /**
     * Each text change in the display sets bit 0x4 and schedules a rebind, which refreshes the
     * dial button's long-click handler.
     */
    private InverseBindingListener invalidateCallback;
    private final ConstraintLayout rootLayout;
    /**
     * 0x1 marks an enabled LiveData change, 0x2 a new model, 0x4 a display edit and 0x8 a full
     * invalidation, guarded by the instance lock.
     */
    private long dirtyFlags;

    /**
     * Slot 0 of the fourteen mapped slots is the root ConstraintLayout, and the others hold the
     * keys and display.
     */
    public DialpadLegacyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, DialpadLegacyBinding.sIncludes, DialpadLegacyBinding.sViewsWithIds));
    }

    /**
     * Casts follow the slot layout, not the field order: thirdKey comes from slot 5, keyView from
     * slot 13 and dialButton from slot 11.
     */
    private DialpadLegacyBinding(DataBindingComponent bindingComponent, View view, Object[] o) {
        super(bindingComponent, view, 1,
                (DialpadButton) o[10],
                (DialpadButton) o[9],
                (DialpadButton) o[5],
                (DialpadButton) o[4],
                (View) o[13],
                (DialpadButton) o[7],
                (DialpadButton) o[3],
                (TextView) o[12],
                (DialpadButton) o[8],
                (DialpadButton) o[6],
                (DialpadButton) o[1],
                (DialpadButton) o[2],
                (DialpadButton) o[11]);

        // Needs to exist before the first pass, which installs it on the display when bit 0x8 is
        // set.
        this.invalidateCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                synchronized (DialpadLegacyBinding.this) {
                    DialpadLegacyBinding.this.dirtyFlags |= 0x4L;
                }
                DialpadLegacyBinding.this.requestRebind();
            }
        };

        // Replaced by the 0x8 that invalidateAll assigns at the end of the constructor.
        this.dirtyFlags = -1L;

        this.firstKey.setTag(null);
        this.secondKey.setTag(null);
        this.thirdKey.setTag(null);
        this.fourthKey.setTag(null);
        this.keyView.setTag(null);
        this.fifthKey.setTag(null);
        this.sixthKey.setTag(null);
        this.display.setTag(null);
        this.seventhKey.setTag(null);
        this.eighthKey.setTag(null);
        this.ninthKey.setTag(null);
        this.tenthKey.setTag(null);
        this.dialButton.setTag(null);
        this.rootLayout = (ConstraintLayout) o[0];
        this.rootLayout.setTag(null);

        this.setRootTag(view);
        this.invalidateAll();
    }

    /**
     * Returns false for every id but BindingKeys.viewModel.
     */
    @Override
    public boolean setVariable(int localFieldId, Object object) {
        if (BindingKeys.viewModel == localFieldId) {
            this.setViewModel((DialpadComponentViewModel) object);
            return true;
        }
        return false;
    }

    /**
     * Setting 0x2 hits masks 0xA, 0xB and 0xE, so listeners, enabled state and the long-click
     * handler are all rebuilt.
     */
    @Override
    public void setViewModel(DialpadComponentViewModel dialpadComponentViewModel) {
        this.viewModel = dialpadComponentViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    /**
     * Example: with only bit 0x1 set, only the 0xB block runs and re-reads the enabled value; with
     * only 0x4 set, only the text and text-change listener are re-read and attachLongClick is
     * called again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DialpadComponentViewModel viewModel = this.viewModel;

        CharSequence displayGetText = null;
        // The text is needed only for the long-click handler, so it is read under the same 0xE
        // mask.
        if ((0xEL & dirtyFlags) != 0x0L)
            displayGetText = this.display.getText();
        boolean viewModelEnabledState = false;
        DialpadLegacyClickListener viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener = null;
        Function1 viewModelTextChangeListener = null;

        if ((dirtyFlags & 0xFL) != 0x0L) {
            if ((0xEL & dirtyFlags) != 0x0L) {
                // With no model the listener stays null and attachLongClick receives null.
                viewModelTextChangeListener = (viewModel != null)? viewModel.getTextChangeListener() : null;
            }
            if ((dirtyFlags & 0xAL) != 0x0L) {
                DialpadLegacyClickListener viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener2;
                if (viewModel != null) {
                    viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener = clickListener;
                    if (viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener == null) {
                        viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener = new DialpadLegacyClickListener();
                        clickListener = viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener;
                    }
                    viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener2 = viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener.setViewModel(viewModel);
                } else {
                    // Without a model the keys are given a null listener, which clears any earlier
                    // one.
                    viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener2 = null;
                }
                viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener = viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener2;
            }
            if ((dirtyFlags & 0xBL) != 0x0L) {
                LiveData viewModelEnabledState1 = (viewModel != null) ? viewModel.getEnabledState() : null;
                // Registered under id 0 so later changes reach onChangeEnabledFlag; a null model
                // or null value unboxes to false and disables all views.
                updateLiveDataRegistration(0, viewModelEnabledState1);
                viewModelEnabledState = ViewDataBinding.safeUnbox((viewModelEnabledState1 != null) ? (Boolean) viewModelEnabledState1.getValue() : null);
            }
        }
        // keyView is cast to Button here, so the layout must supply a Button at slot 13 or this
        // line fails.
        if ((0xBL & dirtyFlags) != 0x0L) {
            this.firstKey.setEnabled(viewModelEnabledState);
            this.secondKey.setEnabled(viewModelEnabledState);
            this.thirdKey.setEnabled(viewModelEnabledState);
            this.fourthKey.setEnabled(viewModelEnabledState);
            ((Button) this.keyView).setEnabled(viewModelEnabledState);
            this.fifthKey.setEnabled(viewModelEnabledState);
            this.sixthKey.setEnabled(viewModelEnabledState);
            this.display.setEnabled(viewModelEnabledState);
            this.seventhKey.setEnabled(viewModelEnabledState);
            this.eighthKey.setEnabled(viewModelEnabledState);
            this.ninthKey.setEnabled(viewModelEnabledState);
            this.tenthKey.setEnabled(viewModelEnabledState);
            this.dialButton.setEnabled(viewModelEnabledState);
        }
        if ((dirtyFlags & 0xAL) != 0x0L) {
            this.firstKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.secondKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.thirdKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.fourthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            ((Button) this.keyView).setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.fifthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.sixthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.seventhKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.eighthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.ninthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.tenthKey.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
            this.dialButton.setOnClickListener(viewModelCaptureButtonTextAndroidViewViewDialpadLegacyClickListener);
        }
        // Installing the watcher depends on 0x8 alone, so it happens only after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            TextViewBindingAdapter.setTextWatcher(this.display, null, null, null, this.invalidateCallback);
        }
        // Uses the text captured at the start of this pass; each later edit triggers another call.
        if ((0xEL & dirtyFlags) != 0x0L) {
            DialpadComponentViewModel.attachLongClick(this.dialButton, viewModelTextChangeListener, (CharSequence) displayGetText);
        }
    }

    /**
     * Reports only this binding's own dirty bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces all bits with 0x8, which every mask contains, so the next pass redoes all work
     * including the watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }

    /**
     * Only id 0, the enabled LiveData, is handled; other ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeEnabledFlag((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets bit 0x1 only for BindingKeys._all, and 0x1 is tested only by mask 0xB.
     */
    private boolean onChangeEnabledFlag(MutableLiveData<Boolean> enabledFlag, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * One instance serves every key and forwards the clicked view to the current model's
     * captureButtonText.
     */
    public static class DialpadLegacyClickListener implements View.OnClickListener {
        private DialpadComponentViewModel value;

        public DialpadLegacyClickListener setViewModel(DialpadComponentViewModel dialpadComponentViewModel) {
            this.value = dialpadComponentViewModel;
            // Null in, null out, so a missing model leaves the keys without a listener.
            return (dialpadComponentViewModel == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.captureButtonText(view);
        }
    }

    static {
        // Both tables stay null, so mapBindings gets no include or id information.
        sIncludes = null;
        sViewsWithIds = null;
    }

}
