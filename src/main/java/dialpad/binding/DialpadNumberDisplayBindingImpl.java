/*
 * Binds the dialled-number row: an EditText showing the view model's query and a clear button. The
 * binding is two-way. executeBindings writes query into the field, and a text watcher installed on
 * full refresh sends each edit back into query and reports it to onTextChanged. Three LiveData
 * values are observed: dialEnabled, hasText and query. Each change marks a bit in mDirtyFlags, so
 * only the affected views are updated.
 */
package dialpad.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import dialpad.callback.TextCallbackHelper;
import de.zalriza.android.fritzapp.telephony.dialpad.DialpadViewModel;
import generated.BindingKeys;

public class DialpadNumberDisplayBindingImpl extends DialpadNumberDisplayBinding implements TextCallbackHelper.TextCallbackListener {
    private static final IncludedLayouts sNoIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout layout;
    private final TextViewBindingAdapter.OnTextChanged mCallback;
    // writes the edited text back into the view model's query
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text; nothing is written when the view model or its query
            // LiveData is null.
            String queryTextStringA = TextViewBindingAdapter.getTextString(DialpadNumberDisplayBindingImpl.this.numberText);
            DialpadViewModel viewModel = DialpadNumberDisplayBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> query = viewModel.getQuery();
                if (query != null) {
                    // Setting query makes onChangeQuery request a rebind, whose setText sees the
                    // same text and leaves the field alone.
                    query.setValue(queryTextStringA);
                }
            }
        }
    };
    // bit flags marking which bindings have to be executed again
    private long mDirtyFlags;

    public DialpadNumberDisplayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sNoIncludes, sViewsWithIds));
    }

    private DialpadNumberDisplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 the root constraint layout, 1 the number field, 2 the clear button. The 3 local
        // fields match onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3, (ImageButton) bindings[2], (EditText) bindings[1]);
        this.mDirtyFlags = -1;
        this.clearButton.setTag(null);
        this.numberText.setTag(null);
        this.layout = (ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        setRootTag(root);
        // Handed this binding and source id 1; it is attached as the on-text-changed hook in
        // executeBindings.
        this.mCallback = new TextCallbackHelper(this, 1);
        invalidateAll();
    }

    /**
     * Flag bits: 1 dialEnabled, 2 hasText, 4 query, 8 view model, 16 full refresh. Only a
     * BindingKeys._all change sets a bit and returns true.
     */
    private boolean onChangeClearVisible(MutableLiveData<Boolean> hasText, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonEnabled(MutableLiveData<Boolean> dialEnabled, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeQuery(MutableLiveData<String> value, int fieldId) {
        if (fieldId == BindingKeys._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BindingKeys.viewModel != variableId) {
            return false;
        }
        setViewModel((DialpadViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(DialpadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BindingKeys.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onCallbackTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        DialpadViewModel dialpadViewModel = this.viewModel;
        if (dialpadViewModel != null) {
            // Forwards the new text, the start offset and the count of inserted characters; the
            // count of replaced characters is dropped.
            dialpadViewModel.onTextChanged(callbackArg_0, callbackArg_1, callbackArg_3);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean dialEnabledR;
        boolean hasTextZShowClear = false;
        String queryT = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DialpadViewModel viewModel = this.viewModel;
        if ((31 & dirtyFlags) != 0) {
            // 25 = 16 | 8 | 1. A dialEnabled change alone gives dirty 1, so only this branch reads
            // its LiveData and only the enabled state is reapplied.
            if ((25 & dirtyFlags) != 0) {
                LiveData dialEnabled = viewModel != null ? viewModel.getDialEnabled() : null;
                updateLiveDataRegistration(0, dialEnabled);
                // A null view model, a null LiveData or an unset value all give false, which
                // disables both the field and the clear button.
                dialEnabledR = ViewDataBinding.safeUnbox(dialEnabled != null ? (Boolean) dialEnabled.getValue() : null);
            } else {
                dialEnabledR = false;
            }
            if ((26 & dirtyFlags) != 0) {
                LiveData hasText = viewModel != null ? viewModel.getHasText() : null;
                updateLiveDataRegistration(1, hasText);
                boolean hasTextR = ViewDataBinding.safeUnbox(hasText != null ? (Boolean) hasText.getValue() : null);
                if ((26 & dirtyFlags) != 0) {
                    if (hasTextR) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                hasTextZShowClear = hasTextR;
            }
            // 28 = 16 | 8 | 4: re-observe query and take its current string, which stays null when
            // there is no view model or LiveData.
            if ((28 & dirtyFlags) != 0) {
                LiveData query = viewModel != null ? viewModel.getQuery() : null;
                updateLiveDataRegistration(2, query);
                if (query != null) {
                    queryT = (String) query.getValue();
                }
            }
        } else {
            dialEnabledR = false;
        }
        if ((25 & dirtyFlags) != 0) {
            this.clearButton.setEnabled(dialEnabledR);
            this.numberText.setEnabled(dialEnabledR);
        }
        if ((26 & dirtyFlags) != 0) {
            // 0 is View.VISIBLE and 8 is View.GONE, so without text the button takes no space in
            // the row.
            this.clearButton.setVisibility(hasTextZShowClear ? 0 : 8);
        }
        if ((28 & dirtyFlags) != 0) {
            // The adapter skips text equal to what the field already shows, so the write-back from
            // textWatcher does not set the field again on each keystroke.
            TextViewBindingAdapter.setText(this.numberText, queryT);
        }
        if ((16 & dirtyFlags) != 0) {
            // The listeners depend on no data, so they are installed only on a full refresh (bit
            // 16). mCallback fires from onTextChanged and textWatcher fires after the text has
            // changed.
            TextViewBindingAdapter.setTextWatcher(this.numberText, null, this.mCallback, null, this.textWatcher);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included bindings here, so only this binding's own bits count.
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is in every mask tested in executeBindings, so replacing the other bits with it
            // loses no update.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeButtonEnabled((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeClearVisible((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeQuery((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }
}
