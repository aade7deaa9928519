/*
 * Binds a login screen layout, including an embedded login form layout, to two view models. A
 * LoginFormViewModel drives the login button and the embedded form, and a BoxLoginViewModel drives
 * texts, visibilities and four more buttons. Setting either view model, calling invalidateAll, or
 * a change in one of 21 observed LiveData values ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits, re-reads and re-observes only the
 * LiveData whose bits are dirty, and writes the results into the views. Click listener holders are
 * cached in fields and reused across rebinds, each forwarding clicks to the current view model.
 */
package app.boxlogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.A_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import boxlogin.databinding.GeneratedBindingBase;
import boxsearch.BoxLoginViewModel;
import app.box.BoxInfo;
import app.box.EntryImage;
import app.boxlogin.BR;
import app.boxlogin.R;
import app.image.EntryImageAdapter;
import app.res.HintCardViewKt;
import app.ui.util.VisibilityUtil;
import de.zalriza.android.adc.boxlogin.LoginFormViewModel;
import de.zalriza.android.adc.hintcard.HintCardView;
import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.adc.molecules.AvmButtonBindingAdapters;

/**
 * Bit layout of mDirtyFlags: bits 0x1 through 0x100000 mirror local field ids 0–20 handled in
 * onFieldChange, 0x200000 marks a new LoginFormViewModel, 0x400000 a new BoxLoginViewModel, and
 * 0x800000 a full invalidation. Every view-update mask in executeBindings includes 0x800000, so a
 * full invalidation refreshes each bound view.
 */
public class FragmentBoxLoginBinding2 extends FragmentBoxLoginBinding {

    /**
     * Describes the single included layout: at binding index 0 (the root), box_login_form is bound
     * into slot 17 of the bindings array, which the private constructor casts to the contained
     * GeneratedBindingBase.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseViewIds;
    static {
        // 25 is the size of the bindings array that mapBindings fills; slots 0 to 24 are each cast
        // in the private constructor.
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(25);
        includedLayouts.setIncludes(
                0,
                new String[]{"box_login_form"},
                new int[]{17},
                new int[]{R.layout.box_login_form}
        );
        // Views found by resource id rather than by a binding tag, each mapped to its slot in the
        // bindings array. None of these slots (guidelines, the two icons, the message text, the
        // content layout and the divider) is written by executeBindings.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.guidelineStart, 18);
        sparseViewIds.put(R.id.statusIcon, 19);
        sparseViewIds.put(R.id.loginIcon, 20);
        sparseViewIds.put(R.id.messageTextView, 21);
        sparseViewIds.put(R.id.guidelineEnd, 22);
        sparseViewIds.put(R.id.contentLayout, 23);
        sparseViewIds.put(R.id.divider, 24);
    }

    /**
     * Cached click forwarders, created on first need in executeBindings and reused afterwards;
     * each holds the view model last passed to its setValue.
     */
    @androidx.annotation.Nullable
    private PrimaryClickListener mPresenterHandleC;
    @androidx.annotation.Nullable
    private SecondaryClickListener mPresenterHandleS;
    @androidx.annotation.Nullable
    private ViewModelClickListener mViewModelHandleO;
    @androidx.annotation.Nullable
    private TertiaryClickListener mPresenterHandleC2;
    @androidx.annotation.Nullable
    private QuaternaryClickListener mPresenterHandleR;
    /**
     * Pending-change bits; they start with all bits set, but the constructor's invalidateAll
     * replaces them with 0x800000. After construction they are read and written only inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root, collects tagged views plus those listed in
     * sparseViewIds, and returns them in a 25-element array indexed by slot.
     */
    public FragmentBoxLoginBinding2(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includedLayouts, sparseViewIds));
    }
    /**
     * Slot 0 is the root ConstraintLayout and slot 17 the included form's binding. The 21 passed
     * to super is the number of observable local fields, matching localFieldId cases 0 to 20 in
     * onFieldChange; the two null arguments pass no view for those positions.
     */
    private FragmentBoxLoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 21
            , null
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[19]
            , (Group) bindings[2]
            , (AvmButton) bindings[7]
            , (AvmButton) bindings[8]
            , (TextView) bindings[21]
            , (TextView) bindings[5]
            , (Group) bindings[11]
            , (AvmButton) bindings[13]
            , (AvmButton) bindings[14]
            , (TextView) bindings[12]
            , (ConstraintLayout) bindings[23]
            , (TextView) bindings[4]
            , (AvmButton) bindings[16]
            , (TextView) bindings[15]
            , (ProgressBar) bindings[9]
            , null
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[10]
            , (View) bindings[24]
            , (ImageView) bindings[20]
            , (Guideline) bindings[18]
            , (Guideline) bindings[22]
            , (TextView) bindings[1]
            , (HintCardView) bindings[6]
            , (GeneratedBindingBase) bindings[17]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.entryImageLayout.setTag(null);
        this.hintGroup.setTag(null);
        this.loginButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.headerText.setTag(null);
        this.secondaryGroup.setTag(null);
        this.primaryButton.setTag(null);
        this.quaternaryButton.setTag(null);
        this.subtitleText.setTag(null);
        this.infoText.setTag(null);
        this.tertiaryButton.setTag(null);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.rootLayout.setTag(null);
        this.bannerText.setTag(null);
        this.headlineText.setTag(null);
        this.hintCard.setTag(null);
        // Registers the included form binding as a child of this binding.
        setContainedBinding(this.loginFormBinding);
        // Tags the root view with this binding so it can be looked up from the view.
        setRootTag(root);
        // Schedules the first full bind; without it no view would get its initial values.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x800000: that single bit is in every view-update mask, so every
     * view refreshes whatever other bits were pending. The included form is invalidated as well
     * before a rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        loginFormBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginFormBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginFormViewModel) variable);
        }
        else if (BR.boxLoginViewModel == variableId) {
            setBoxLoginViewModel((BoxLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable LoginFormViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setBoxLoginViewModel(@androidx.annotation.Nullable BoxLoginViewModel BoxLoginViewModel) {
        this.mBoxLoginViewModel = BoxLoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(BR.boxLoginViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loginFormBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((C_2<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeFormValid((C_2<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeProgressVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeHintCardData((GeneratedBindingBase) object, fieldId);
            case 4 :
                return onChangeSubtitle((C_2<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangeHeadline((C_2<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeCaption((C_2<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeButtonEnabled((C_2<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeHelperVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeLinkVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeHintText((C_2<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeLoading((C_2<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeErrorVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeErrorText((C_2<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeLoginEnabled((C_2<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeHintVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeDividerVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeSecondaryVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 18 :
                return onChangeBannerVisible((C_2<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeStatusText((A_2<java.lang.Boolean>) object, fieldId);
            case 20 :
                return onChangeIconVisible((C_2<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler follows one rule: only a whole-object change (BR._all) marks its bit
     * and returns true, while any other field id returns false. Here id 0 sets 0x1 for the title
     * LiveData.
     */
    private boolean onChangeTitle(C_2<java.lang.CharSequence> ViewModelLiveDataTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 1, bit 0x2: the form-valid LiveData, one input to the login button's visibility.
     */
    private boolean onChangeFormValid(C_2<java.lang.Boolean> PresenterModelValidationBooleanEnabledLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2, bit 0x4: the LiveData from getProgressVisible, which sets titleText's visibility.
     */
    private boolean onChangeProgressVisible(C_2<java.lang.Boolean> PresenterLoadingBooleanVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9, bit 0x200: the link-visible LiveData, which sets tertiaryButton's visibility.
     */
    private boolean onChangeLinkVisible(C_2<java.lang.Boolean> PresenterHelpLinkBooleanVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 10, bit 0x400: the hint text used as quaternaryButton's label.
     */
    private boolean onChangeHintText(C_2<java.lang.String> ViewModelLiveDataHintText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 15, bit 0x8000: the hint-visible LiveData, which sets hintGroup's visibility.
     */
    private boolean onChangeHintVisible(C_2<java.lang.Boolean> PresenterHintVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6, bit 0x40: the caption text written to hintCard.
     */
    private boolean onChangeCaption(C_2<java.lang.String> ViewModelLiveDataCaption, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 18, bit 0x40000: the banner-visible LiveData for bannerText.
     */
    private boolean onChangeBannerVisible(C_2<java.lang.Boolean> ViewModelLiveDataBannerVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 13, bit 0x2000: the error text, written as primaryButton's label.
     */
    private boolean onChangeErrorText(C_2<java.lang.String> ViewModelLiveDataErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 12, bit 0x1000: error visibility, whose negation enables loginButton and secondaryButton.
     */
    private boolean onChangeErrorVisible(C_2<java.lang.Boolean> ViewModelLiveDataErrorVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 sets bit 0x8.
     */
    private boolean onChangeHintCardData(GeneratedBindingBase ViewModelHintCardDataLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 20, bit 0x100000: icon visibility; it is in mask 0xd00800, so it also re-evaluates
     * loading, headline, hint card and included form visibility.
     */
    private boolean onChangeIconVisible(C_2<java.lang.Boolean> PresenterLoginFormIconVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7, bit 0x80: the button-enabled LiveData, which sets infoText's visibility.
     */
    private boolean onChangeButtonEnabled(C_2<java.lang.Boolean> PresenterModelElementEnabledLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 11, bit 0x800: the loading LiveData; its bit shares mask 0xd00800 with the icon bit
     * because both decide headline and hint card visibility.
     */
    private boolean onChangeLoading(C_2<java.lang.Boolean> PresenterLoadingBooleanLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8, bit 0x100: helper visibility, which hides quaternaryButton with GONE.
     */
    private boolean onChangeHelperVisible(C_2<java.lang.Boolean> ViewModelLiveDataHelperVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5, bit 0x20: the headline text for headlineText.
     */
    private boolean onChangeHeadline(C_2<java.lang.String> ViewModelLiveDataHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 17, bit 0x20000: secondaryGroup's visibility.
     */
    private boolean onChangeSecondaryVisible(C_2<java.lang.Boolean> PresenterSecondaryVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 14, bit 0x4000: the login-enabled LiveData, third input to isLoginButtonVisible.
     */
    private boolean onChangeLoginEnabled(C_2<java.lang.Boolean> PresenterLoginEnabledBooleanEnabledLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4, bit 0x10: the subtitle text for subtitleText.
     */
    private boolean onChangeSubtitle(C_2<java.lang.CharSequence> ViewModelLiveDataMainText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 19, bit 0x80000: the boolean passed to getLoginButtonText for the login button's label.
     */
    private boolean onChangeStatusText(A_2<java.lang.Boolean> MediatorStatusVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 16, bit 0x10000: the divider-visible LiveData, which in executeBindings sets
     * progressBar's visibility.
     */
    private boolean onChangeDividerVisible(C_2<java.lang.Boolean> PresenterDividerVisibilityLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock: changes that arrive while this pass runs set fresh
        // bits in mDirtyFlags and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Both view models are read once into locals, so a setter running meanwhile cannot switch
        // them partway through the pass.
        LoginFormViewModel viewModel = mViewModel;
        BoxLoginViewModel boxLoginViewModel = mBoxLoginViewModel;
        ViewModelClickListener loginClickListener;
        String loginButtonText;
        boolean buttonsEnabled;
        boolean loginButtonVisible;
        // values read from the login form view model
        if ((dirtyFlags & 0xa85002L) != 0L) {
            // The enclosing mask 0xa85002 is the union of the login-form bits: 0x800000, 0x200000,
            // status 0x80000, login-enabled 0x4000, error-visible 0x1000 and form-valid 0x2. This
            // inner mask 0xa04002 keeps only the two refresh bits plus the three inputs to login
            // button visibility.
            if ((dirtyFlags & 0xa04002L) != 0L) {
                LiveData formValidLiveData;
                BoxInfo boxInfo;
                LiveData loginEnabledLiveData;
                // With no view model all three inputs are null and the button counts as not
                // visible.
                if (viewModel != null) {
                    formValidLiveData = viewModel.getFormValid();
                    boxInfo = viewModel.getBoxInfo();
                    loginEnabledLiveData = viewModel.getLoginEnabled();
                } else {
                    formValidLiveData = null;
                    boxInfo = null;
                    loginEnabledLiveData = null;
                }
                // Observation is re-registered on each recompute: a different LiveData replaces
                // the old listener under the same id, and null removes it, so a replaced view
                // model stops being observed.
                updateLiveDataRegistration(1, formValidLiveData);
                updateLiveDataRegistration(14, loginEnabledLiveData);
                // The raw Boolean values, which may be null, go unchanged to isLoginButtonVisible.
                Boolean formValid = formValidLiveData != null ? (Boolean) formValidLiveData.getValue() : null;
                Boolean loginEnabled = loginEnabledLiveData != null ? (Boolean) loginEnabledLiveData.getValue() : null;
                if (viewModel != null) {
                    loginButtonVisible = viewModel.isLoginButtonVisible(formValid, boxInfo, loginEnabled);
                } else {
                    loginButtonVisible = false;
                }
            } else {
                loginButtonVisible = false;
            }
            // The login listener depends only on the view model object, so it is rebuilt on full
            // invalidation or a new LoginFormViewModel; with a null view model the button gets a
            // null listener.
            if ((dirtyFlags & 0xa00000L) != 0L && viewModel != null) {
                ViewModelClickListener viewModelHandler = this.mViewModelHandleO;
                if (viewModelHandler == null) {
                    viewModelHandler = new ViewModelClickListener();
                    this.mViewModelHandleO = viewModelHandler;
                }
                // setValue returns the holder itself, or null when given null, so its result goes
                // straight to setOnClickListener.
                loginClickListener = viewModelHandler.setValue(viewModel);
            } else {
                loginClickListener = null;
            }
            if ((dirtyFlags & 0xa01000L) != 0L) {
                LiveData errorVisibleLiveData;
                if (viewModel != null) {
                    errorVisibleLiveData = viewModel.getErrorVisible();
                } else {
                    errorVisibleLiveData = null;
                }
                updateLiveDataRegistration(12, errorVisibleLiveData);
                // Buttons are enabled when error visibility is not true; safeUnbox turns null into
                // false, so an error LiveData with no value leaves both buttons enabled.
                buttonsEnabled = !ViewDataBinding.safeUnbox(errorVisibleLiveData != null ? (Boolean) errorVisibleLiveData.getValue() : null);
            } else {
                buttonsEnabled = false;
            }
            if ((dirtyFlags & 0xa80000L) != 0L) {
                LiveData statusTextLiveData;
                if (viewModel != null) {
                    statusTextLiveData = viewModel.getStatusText();
                } else {
                    statusTextLiveData = null;
                }
                updateLiveDataRegistration(19, statusTextLiveData);
                // A null status value unboxes to false before being passed to getLoginButtonText
                // along with the root view's Context.
                boolean statusText = ViewDataBinding.safeUnbox(statusTextLiveData != null ? (Boolean) statusTextLiveData.getValue() : null);
                if (viewModel != null) {
                    loginButtonText = viewModel.getLoginButtonText(getRoot().getContext(), statusText);
                } else {
                    loginButtonText = null;
                }
            } else {
                loginButtonText = null;
            }
        } else {
            // No login-form bit is dirty; these defaults are never applied, since every write of
            // these four values sits under a mask contained in 0xa85002.
            loginButtonVisible = false;
            buttonsEnabled = false;
            loginClickListener = null;
            loginButtonText = null;
        }
        boolean buttonEnabled;
        QuaternaryClickListener quaternaryClickListener;
        int hintGroupVisibility;
        int titleVisibility;
        String errorText;
        int bannerVisibility;
        SecondaryClickListener secondaryClickListener;
        int loginFormVisibility;
        EntryImage entryImage;
        boolean iconVisible;
        int progressBarVisibility;
        CharSequence title;
        int quaternaryButtonVisibility;
        String caption;
        PrimaryClickListener primaryClickListener;
        int secondaryGroupVisibility;
        int tertiaryButtonVisibility;
        String headline;
        String headerTextValue;
        TertiaryClickListener tertiaryClickListener;
        CharSequence subtitle;
        String hintText;
        // values read from the box login view model
        if ((dirtyFlags & 0xd7aff5L) != 0L) {
            // The enclosing mask 0xd7aff5 combines 0x800000, 0x400000 and each box LiveData bit
            // tested below. Each inner block follows one recipe: fetch the LiveData from the view
            // model or use null, re-register it under its id, then read its value.
            if ((dirtyFlags & 0xc00001L) != 0L) {
                LiveData titleLiveData;
                if (boxLoginViewModel != null) {
                    titleLiveData = boxLoginViewModel.getTitle();
                } else {
                    titleLiveData = null;
                }
                updateLiveDataRegistration(0, titleLiveData);
                if (titleLiveData != null) {
                    title = (CharSequence) titleLiveData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Click holders, header text and entry image depend only on the BoxLoginViewModel
            // object, not on any LiveData, so only the 0xc00000 bits refresh them. Each holder is
            // created once and then re-pointed at the current view model.
            if ((dirtyFlags & 0xc00000L) != 0L && boxLoginViewModel != null) {
                PrimaryClickListener primaryHandler = this.mPresenterHandleC;
                if (primaryHandler == null) {
                    primaryHandler = new PrimaryClickListener();
                    this.mPresenterHandleC = primaryHandler;
                }
                primaryClickListener = primaryHandler.setValue(boxLoginViewModel);
                SecondaryClickListener secondaryHandler = this.mPresenterHandleS;
                if (secondaryHandler == null) {
                    secondaryHandler = new SecondaryClickListener();
                    this.mPresenterHandleS = secondaryHandler;
                }
                secondaryClickListener = secondaryHandler.setValue(boxLoginViewModel);
                TertiaryClickListener tertiaryHandler = this.mPresenterHandleC2;
                if (tertiaryHandler == null) {
                    tertiaryHandler = new TertiaryClickListener();
                    this.mPresenterHandleC2 = tertiaryHandler;
                }
                tertiaryClickListener = tertiaryHandler.setValue(boxLoginViewModel);
                QuaternaryClickListener quaternaryHandler = this.mPresenterHandleR;
                if (quaternaryHandler == null) {
                    quaternaryHandler = new QuaternaryClickListener();
                    this.mPresenterHandleR = quaternaryHandler;
                }
                quaternaryClickListener = quaternaryHandler.setValue(boxLoginViewModel);
                // Header text and entry image are plain getters, not observed: a later change to
                // them reaches the views only when the view model is set again or the binding is
                // invalidated.
                headerTextValue = boxLoginViewModel.getHeaderText();
                entryImage = boxLoginViewModel.getEntryImage();
            } else {
                primaryClickListener = null;
                quaternaryClickListener = null;
                secondaryClickListener = null;
                tertiaryClickListener = null;
                headerTextValue = null;
                entryImage = null;
            }
            // Reads getProgressVisible and turns it into titleText's visibility: true gives 0
            // (VISIBLE), false or null gives 4 (INVISIBLE).
            long titleFlags = dirtyFlags & 0xc00004L;
            if (titleFlags != 0L) {
                LiveData progressVisibleLiveData;
                if (boxLoginViewModel != null) {
                    progressVisibleLiveData = boxLoginViewModel.getProgressVisible();
                } else {
                    progressVisibleLiveData = null;
                }
                updateLiveDataRegistration(2, progressVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(progressVisibleLiveData != null ? (Boolean) progressVisibleLiveData.getValue() : null);
                if (titleFlags != 0L) {
                    // Records which branch was taken in the local flag copy only; mDirtyFlags is
                    // not changed. The same step follows each visibility block below.
                    dirtyFlags |= visible ? 137438953472L : 68719476736L;
                }
                if (!visible) {
                    titleVisibility = 4;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
            }
            // Text values pass through unchanged; a missing LiveData or a null value yields null
            // text.
            if ((dirtyFlags & 0xc00010L) != 0L) {
                LiveData subtitleLiveData;
                if (boxLoginViewModel != null) {
                    subtitleLiveData = boxLoginViewModel.getSubtitle();
                } else {
                    subtitleLiveData = null;
                }
                updateLiveDataRegistration(4, subtitleLiveData);
                if (subtitleLiveData != null) {
                    subtitle = (CharSequence) subtitleLiveData.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0xc00020L) != 0L) {
                LiveData headlineLiveData;
                if (boxLoginViewModel != null) {
                    headlineLiveData = boxLoginViewModel.getHeadline();
                } else {
                    headlineLiveData = null;
                }
                updateLiveDataRegistration(5, headlineLiveData);
                if (headlineLiveData != null) {
                    headline = (String) headlineLiveData.getValue();
                } else {
                    headline = null;
                }
            } else {
                headline = null;
            }
            if ((dirtyFlags & 0xc00040L) != 0L) {
                LiveData captionLiveData;
                if (boxLoginViewModel != null) {
                    captionLiveData = boxLoginViewModel.getCaption();
                } else {
                    captionLiveData = null;
                }
                updateLiveDataRegistration(6, captionLiveData);
                if (captionLiveData != null) {
                    caption = (String) captionLiveData.getValue();
                } else {
                    caption = null;
                }
            } else {
                caption = null;
            }
            // The unboxed button-enabled value later decides infoText's visibility via
            // VisibilityUtil.toVisibility; null counts as false.
            if ((dirtyFlags & 0xc00080L) != 0L) {
                LiveData buttonEnabledLiveData;
                if (boxLoginViewModel != null) {
                    buttonEnabledLiveData = boxLoginViewModel.getButtonEnabled();
                } else {
                    buttonEnabledLiveData = null;
                }
                updateLiveDataRegistration(7, buttonEnabledLiveData);
                buttonEnabled = ViewDataBinding.safeUnbox(buttonEnabledLiveData != null ? (Boolean) buttonEnabledLiveData.getValue() : null);
            } else {
                buttonEnabled = false;
            }
            // Helper visibility hides quaternaryButton with 8 (GONE), so it takes no layout space,
            // unlike the blocks that use 4 (INVISIBLE).
            long quaternaryFlags = dirtyFlags & 0xc00100L;
            if (quaternaryFlags != 0L) {
                LiveData helperVisibleLiveData;
                if (boxLoginViewModel != null) {
                    helperVisibleLiveData = boxLoginViewModel.getHelperVisible();
                } else {
                    helperVisibleLiveData = null;
                }
                updateLiveDataRegistration(8, helperVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(helperVisibleLiveData != null ? (Boolean) helperVisibleLiveData.getValue() : null);
                if (quaternaryFlags != 0L) {
                    dirtyFlags |= visible ? 549755813888L : 274877906944L;
                }
                if (!visible) {
                    quaternaryButtonVisibility = 8;
                } else {
                    quaternaryButtonVisibility = 0;
                }
            } else {
                quaternaryButtonVisibility = 0;
            }
            // Link visibility: false or null gives tertiaryButton 4 (INVISIBLE), keeping its space
            // in the layout.
            long tertiaryFlags = dirtyFlags & 0xc00200L;
            if (tertiaryFlags != 0L) {
                LiveData linkVisibleLiveData;
                if (boxLoginViewModel != null) {
                    linkVisibleLiveData = boxLoginViewModel.getLinkVisible();
                } else {
                    linkVisibleLiveData = null;
                }
                updateLiveDataRegistration(9, linkVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(linkVisibleLiveData != null ? (Boolean) linkVisibleLiveData.getValue() : null);
                if (tertiaryFlags != 0L) {
                    dirtyFlags |= visible ? 35184372088832L : 17592186044416L;
                }
                if (!visible) {
                    tertiaryButtonVisibility = 4;
                } else {
                    tertiaryButtonVisibility = 0;
                }
            } else {
                tertiaryButtonVisibility = 0;
            }
            // Hint text becomes quaternaryButton's label in the update phase.
            if ((dirtyFlags & 0xc00400L) != 0L) {
                LiveData hintTextLiveData;
                if (boxLoginViewModel != null) {
                    hintTextLiveData = boxLoginViewModel.getHintText();
                } else {
                    hintTextLiveData = null;
                }
                updateLiveDataRegistration(10, hintTextLiveData);
                if (hintTextLiveData != null) {
                    hintText = (String) hintTextLiveData.getValue();
                } else {
                    hintText = null;
                }
            } else {
                hintText = null;
            }
            // Error text becomes primaryButton's label in the update phase.
            if ((dirtyFlags & 0xc02000L) != 0L) {
                LiveData errorTextLiveData;
                if (boxLoginViewModel != null) {
                    errorTextLiveData = boxLoginViewModel.getErrorText();
                } else {
                    errorTextLiveData = null;
                }
                updateLiveDataRegistration(13, errorTextLiveData);
                if (errorTextLiveData != null) {
                    errorText = (String) errorTextLiveData.getValue();
                } else {
                    errorText = null;
                }
            } else {
                errorText = null;
            }
            // Hint visibility: false or null hides hintGroup with 4 (INVISIBLE).
            long hintGroupFlags = dirtyFlags & 0xc08000L;
            if (hintGroupFlags != 0L) {
                LiveData hintVisibleLiveData;
                if (boxLoginViewModel != null) {
                    hintVisibleLiveData = boxLoginViewModel.getHintVisible();
                } else {
                    hintVisibleLiveData = null;
                }
                updateLiveDataRegistration(15, hintVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(hintVisibleLiveData != null ? (Boolean) hintVisibleLiveData.getValue() : null);
                if (hintGroupFlags != 0L) {
                    dirtyFlags |= visible ? 134217728L : 67108864L;
                }
                if (!visible) {
                    hintGroupVisibility = 4;
                } else {
                    hintGroupVisibility = 0;
                }
            } else {
                hintGroupVisibility = 0;
            }
            // Divider visibility decides progressBar's visibility: false or null gives 8 (GONE).
            long progressFlags = dirtyFlags & 0xc10000L;
            if (progressFlags != 0L) {
                LiveData dividerVisibleLiveData;
                if (boxLoginViewModel != null) {
                    dividerVisibleLiveData = boxLoginViewModel.getDividerVisible();
                } else {
                    dividerVisibleLiveData = null;
                }
                updateLiveDataRegistration(16, dividerVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(dividerVisibleLiveData != null ? (Boolean) dividerVisibleLiveData.getValue() : null);
                if (progressFlags != 0L) {
                    dirtyFlags |= visible ? 2199023255552L : 1099511627776L;
                }
                if (!visible) {
                    progressBarVisibility = 8;
                } else {
                    progressBarVisibility = 0;
                }
            } else {
                progressBarVisibility = 0;
            }
            // Secondary visibility: false or null hides secondaryGroup with 4 (INVISIBLE).
            long secondaryGroupFlags = dirtyFlags & 0xc20000L;
            if (secondaryGroupFlags != 0L) {
                LiveData secondaryVisibleLiveData;
                if (boxLoginViewModel != null) {
                    secondaryVisibleLiveData = boxLoginViewModel.getSecondaryVisible();
                } else {
                    secondaryVisibleLiveData = null;
                }
                updateLiveDataRegistration(17, secondaryVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(secondaryVisibleLiveData != null ? (Boolean) secondaryVisibleLiveData.getValue() : null);
                if (secondaryGroupFlags != 0L) {
                    dirtyFlags |= visible ? 2147483648L : 1073741824L;
                }
                if (!visible) {
                    secondaryGroupVisibility = 4;
                } else {
                    secondaryGroupVisibility = 0;
                }
            } else {
                secondaryGroupVisibility = 0;
            }
            // Banner visibility: false or null hides bannerText with 4 (INVISIBLE).
            long bannerFlags = dirtyFlags & 0xc40000L;
            if (bannerFlags != 0L) {
                LiveData bannerVisibleLiveData;
                if (boxLoginViewModel != null) {
                    bannerVisibleLiveData = boxLoginViewModel.getBannerVisible();
                } else {
                    bannerVisibleLiveData = null;
                }
                updateLiveDataRegistration(18, bannerVisibleLiveData);
                boolean visible = ViewDataBinding.safeUnbox(bannerVisibleLiveData != null ? (Boolean) bannerVisibleLiveData.getValue() : null);
                if (bannerFlags != 0L) {
                    dirtyFlags |= visible ? 34359738368L : 17179869184L;
                }
                bannerVisibility = visible ? 0 : 4;
            } else {
                bannerVisibility = 0;
            }
            // Mask 0xd00800 joins full invalidation, a new BoxLoginViewModel, the icon bit
            // 0x100000 and the loading bit 0x800, so a loading change alone also re-reads the icon
            // value, since both feed headline and hint card visibility.
            long iconFlags = dirtyFlags & 0xd00800L;
            if (iconFlags != 0L) {
                LiveData iconVisibleLiveData;
                if (boxLoginViewModel != null) {
                    iconVisibleLiveData = boxLoginViewModel.getIconVisible();
                } else {
                    iconVisibleLiveData = null;
                }
                updateLiveDataRegistration(20, iconVisibleLiveData);
                Boolean iconVisibleValue;
                if (iconVisibleLiveData != null) {
                    iconVisibleValue = (Boolean) iconVisibleLiveData.getValue();
                } else {
                    iconVisibleValue = null;
                }
                // iconVisible is kept for the loading step after this block; null counts as false.
                iconVisible = ViewDataBinding.safeUnbox(iconVisibleValue);
                if (iconFlags != 0L) {
                    // When the icon is visible this sets bit 0x200000000 (8589934592) in the local
                    // copy, which is the only condition for reading the loading LiveData below.
                    dirtyFlags |= iconVisible ? 8589934592L : 4294967296L;
                }
                // Mask 0xd00000 leaves out the loading bit, so the included form's visibility
                // changes only with the icon value or a full or view-model refresh; a hidden icon
                // gives 4 (INVISIBLE).
                long loginFormFlags = dirtyFlags & 0xd00000L;
                if (loginFormFlags != 0L) {
                    boolean visible = ViewDataBinding.safeUnbox(iconVisibleValue);
                    dirtyFlags = loginFormFlags != 0L ? dirtyFlags | (visible ? 33554432L : 16777216L) : dirtyFlags;
                    loginFormVisibility = visible ? 0 : 4;
                } else {
                    loginFormVisibility = 0;
                }
            } else {
                iconVisible = false;
                loginFormVisibility = 0;
            }
        } else {
            // No box bit is dirty; these defaults are never written, since each write of a box
            // value sits under a mask contained in 0xd7aff5.
            entryImage = null;
            hintText = null;
            secondaryGroupVisibility = 0;
            hintGroupVisibility = 0;
            subtitle = null;
            tertiaryClickListener = null;
            headerTextValue = null;
            quaternaryButtonVisibility = 0;
            errorText = null;
            secondaryClickListener = null;
            quaternaryClickListener = null;
            primaryClickListener = null;
            iconVisible = false;
            loginFormVisibility = 0;
            buttonEnabled = false;
            caption = null;
            headline = null;
            bannerVisibility = 0;
            progressBarVisibility = 0;
            titleVisibility = 0;
            title = null;
            tertiaryButtonVisibility = 0;
        }
        // only read while the icon is visible
        boolean loading;
        // Loading is read and observed under id 11 only when the icon was found visible in this
        // pass; with the icon hidden, the loading LiveData is not re-registered in this pass.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            LiveData loadingLiveData;
            if (boxLoginViewModel != null) {
                loadingLiveData = boxLoginViewModel.getLoading();
            } else {
                loadingLiveData = null;
            }
            updateLiveDataRegistration(11, loadingLiveData);
            loading = ViewDataBinding.safeUnbox(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
        } else {
            loading = false;
        }
        // Headline and hint card show only when the icon is visible and loading is true. Example:
        // icon true and loading true give headline 0 and hint card 0; icon false forces loading
        // false, giving headline 4 (INVISIBLE) and hint card 8 (GONE).
        long headlineFlags = dirtyFlags & 0xd00800L;
        int headlineVisibility;
        int hintCardVisibility;
        if (headlineFlags != 0L) {
            if (!iconVisible) {
                loading = false;
            }
            if (headlineFlags != 0L) {
                dirtyFlags |= loading ? 8796629893120L : 4398314946560L;
            }
            headlineVisibility = loading ? 0 : 4;
            hintCardVisibility = loading ? 0 : 8;
        } else {
            headlineVisibility = 0;
            hintCardVisibility = 0;
        }
        // Update phase: each view is written only when its own mask matches, so views with no
        // dirty input keep their state. The box-object values (image, header text, four listeners)
        // need 0xc00000.
        if ((dirtyFlags & 0xc00000L) != 0L) {
            // EntryImageAdapter receives null when no BoxLoginViewModel is set.
            EntryImageAdapter.setEntryImage(entryImageLayout, entryImage);
            secondaryButton.setOnClickListener(secondaryClickListener);
            TextViewBindingAdapter.setText(headerText, headerTextValue);
            primaryButton.setOnClickListener(primaryClickListener);
            quaternaryButton.setOnClickListener(quaternaryClickListener);
            tertiaryButton.setOnClickListener(tertiaryClickListener);
        }
        if ((dirtyFlags & 0xc08000L) != 0L) {
            hintGroup.setVisibility(hintGroupVisibility);
        }
        // A new or invalidated LoginFormViewModel is also handed to the included form binding,
        // whose own bindings run at the end of this pass.
        if ((dirtyFlags & 0xa00000L) != 0L) {
            loginButton.setOnClickListener(loginClickListener);
            loginFormBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xa04002L) != 0L) {
            // VisibilityUtil.toVisibility turns the computed boolean into a visibility value for
            // loginButton.
            loginButton.setVisibility(VisibilityUtil.toVisibility(loginButtonVisible));
        }
        if ((dirtyFlags & 0xa01000L) != 0L) {
            // loginButton and secondaryButton share the same enabled value derived from error
            // visibility.
            AvmButtonBindingAdapters.setEnabled(loginButton, buttonsEnabled, null);
            AvmButtonBindingAdapters.setEnabled(secondaryButton, buttonsEnabled, null);
        }
        if ((dirtyFlags & 0xa80000L) != 0L) {
            AvmButtonBindingAdapters.setText(loginButton, null, loginButtonText);
        }
        if ((dirtyFlags & 0xc20000L) != 0L) {
            secondaryGroup.setVisibility(secondaryGroupVisibility);
        }
        if ((dirtyFlags & 0xc02000L) != 0L) {
            // The error text is written as primaryButton's label.
            AvmButtonBindingAdapters.setText(primaryButton, null, errorText);
        }
        if ((dirtyFlags & 0xc00100L) != 0L) {
            quaternaryButton.setVisibility(quaternaryButtonVisibility);
        }
        if ((dirtyFlags & 0xc00400L) != 0L) {
            AvmButtonBindingAdapters.setText(quaternaryButton, null, hintText);
        }
        if ((dirtyFlags & 0xc00010L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xc00080L) != 0L) {
            // infoText's visibility follows the unboxed button-enabled value.
            infoText.setVisibility(VisibilityUtil.toVisibility(buttonEnabled));
        }
        if ((dirtyFlags & 0xc00200L) != 0L) {
            tertiaryButton.setVisibility(tertiaryButtonVisibility);
        }
        if ((dirtyFlags & 0xc00001L) != 0L) {
            TextViewBindingAdapter.setText(titleText, title);
        }
        if ((dirtyFlags & 0xc00004L) != 0L) {
            titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0xc10000L) != 0L) {
            progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xc40000L) != 0L) {
            bannerText.setVisibility(bannerVisibility);
        }
        if ((dirtyFlags & 0xc00020L) != 0L) {
            TextViewBindingAdapter.setText(headlineText, headline);
        }
        // Headline and hint card use the visibilities computed in the loading step, under the same
        // 0xd00800 mask.
        if ((dirtyFlags & 0xd00800L) != 0L) {
            headlineText.setVisibility(headlineVisibility);
            hintCard.setVisibility(hintCardVisibility);
        }
        if ((dirtyFlags & 0xc00040L) != 0L) {
            // Caption goes to hintCard through HintCardViewKt.setHintCardText when the caption bit
            // or a box refresh is dirty.
            HintCardViewKt.setHintCardText(hintCard, caption);
        }
        if ((dirtyFlags & 0xd00000L) != 0L) {
            // The whole included form's visibility follows the icon value computed under mask
            // 0xd00000.
            loginFormBinding.getRoot().setVisibility(loginFormVisibility);
        }
        // Flushes the included form's pending bindings now, after its view model was set above, so
        // it is up to date in the same pass as this binding.
        ViewDataBinding.executeBindingsOn(loginFormBinding);
    }

    /**
     * Reusable click forwarder for the login button. setValue stores the view model and returns
     * this holder, or null for a null view model, so the button is left without a listener rather
     * than given one with nothing to call.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private LoginFormViewModel value;

        public ViewModelClickListener setValue(LoginFormViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click and its View to onLoginClick on the view model stored by the last
         * setValue.
         */
        @Override
        public void onClick(View view) {
            value.onLoginClick(view);
        }
    }

    /**
     * Same holder pattern for the BoxLoginViewModel, attached to primaryButton.
     */
    public static class PrimaryClickListener implements View.OnClickListener {
        private BoxLoginViewModel value;

        public PrimaryClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click and its View to onPrimaryClick.
         */
        @Override
        public void onClick(View view) {
            value.onPrimaryClick(view);
        }
    }

    /**
     * Same holder pattern, attached to secondaryButton.
     */
    public static class SecondaryClickListener implements View.OnClickListener {
        private BoxLoginViewModel value;

        public SecondaryClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click and its View to onSecondaryClick.
            value.onSecondaryClick(view);
        }
    }

    /**
     * Same holder pattern, attached to tertiaryButton.
     */
    public static class TertiaryClickListener implements View.OnClickListener {
        private BoxLoginViewModel value;

        public TertiaryClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click and its View to onTertiaryClick.
            value.onTertiaryClick(view);
        }
    }

    /**
     * Same holder pattern, attached to quaternaryButton.
     */
    public static class QuaternaryClickListener implements View.OnClickListener {
        private BoxLoginViewModel value;

        public QuaternaryClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click and its View to onQuaternaryClick.
            value.onQuaternaryClick(view);
        }
    }
}
