/*
 * Wires the box login screen's views, plus an included login form binding, to two view models: a
 * LoginFormViewModel supplies the login button's listener, visibility, enabled state and label,
 * and a BoxLoginViewModel supplies the texts, the other button listeners and most visibilities.
 * Setting either view model, or a change in any observed LiveData, sets bits in dirtyFlags and
 * asks for a rebind. executeBindings later snapshots and clears those bits, reads only the values
 * whose bits are set, re-registers the LiveData it reads and pushes the results into the views.
 * The five nested listener classes each hold a view model, forward clicks to it and are reused
 * across rebinds.
 */
package app.boxlogin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.box.BoxInfo;
import app.box.EntryImage;
import app.box.ui.EntryImageBindings;
import app.res.HintCardViewKt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.util.VisibilityUtil;
import boxlogin.BR;
import boxlogin.LayoutIds;
import boxlogin.ViewIds;
import boxlogin.databinding.GeneratedBindingBase;
import boxsearch.BoxLoginViewModel;
import de.zalriza.android.adc.boxlogin.LoginFormViewModel;
import de.zalriza.android.adc.molecules.AvmButtonBindingAdapters;

// region Data Binding
/**
 * Data binding implementation that connects the box login views and the included login form
 * to a {@link LoginFormViewModel} and a {@link BoxLoginViewModel}.
 */
public class BoxLoginFragmentBinding extends FragmentBoxLoginBinding  {

    
    //region Interaction
    public static class LoginClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to; it is replaced on every setValue call
         * during a rebind.
         */
        private LoginFormViewModel value;
        /**
         * Returns null instead of this when given null, so executeBindings can pass the result
         * straight to setOnClickListener and a missing view model clears the listener instead of
         * leaving a stale one.
         */
        public LoginClickListener setValue(LoginFormViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to selectInitialUser; executeBindings attaches this listener
            // to loginButton.
            this.value.selectInitialUser(arg0); 
        }
    }
    /**
     * Forwards clicks to onContinueClicked on the BoxLoginViewModel; the instance is kept in the
     * loginClickListener field and attached to primaryButton.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private BoxLoginViewModel value;
        public ActionClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContinueClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to onInfoClicked; executeBindings attaches it to registerButton.
     */
    public static class RegisterClickListener implements android.view.View.OnClickListener{
        private BoxLoginViewModel value;
        public RegisterClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onInfoClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to onConfigureClicked; executeBindings attaches it to helpButton.
     */
    public static class HelpClickListener implements android.view.View.OnClickListener{
        private BoxLoginViewModel value;
        public HelpClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onConfigureClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to onRetryClicked; executeBindings attaches it to secondaryButton.
     */
    public static class RetryClickListener implements android.view.View.OnClickListener{
        private BoxLoginViewModel value;
        public RetryClickListener setValue(BoxLoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRetryClicked(arg0); 
        }
    }
    //endregion
    
    
    //region Data bindings
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Views that carry an id but no bound expression, each mapped to its bindings slot (18 to 23),
     * so that mapBindings still hands them to the constructor.
     */
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;

    
    /**
     * All five listener fields start null, are created on the first rebind that has a view model,
     * and are then reused with only their value swapped. Their field names differ from their
     * types; for example, loginClickListener holds an ActionClickListener. Follow the types when
     * tracing which button gets which handler.
     */
    private BoxLoginFragmentBinding.RegisterClickListener registerClickListener;
    private BoxLoginFragmentBinding.ActionClickListener loginClickListener;
    private BoxLoginFragmentBinding.LoginClickListener cancelClickListener;
    private BoxLoginFragmentBinding.HelpClickListener helpClickListener;
    private BoxLoginFragmentBinding.RetryClickListener retryClickListener;
    // one bit per observed field and variable; 0x400000 requests a full rebind
    private long dirtyFlags = -1;
    /**
     * The ConstraintLayout at slot 2, which INCLUDES names as the view hosting the included
     * box_login_form layout.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    //endregion
    
    
    //region Constructors
    static {
        // 24 is the number of binding slots. It matches the count passed to mapBindings in the
        // public constructor and equals the highest slot used, 23, plus one.
        INCLUDES = new ViewDataBinding.IncludedLayouts(24);
        // The view at slot 2 contains one include of box_login_form, whose binding lands in slot
        // 17; the constructor casts that slot to GeneratedBindingBase, and it becomes
        // includedLayout.
        INCLUDES.setIncludes(2, new String[] {"box_login_form"}, new int[] {17}, new int[] { LayoutIds.boxLoginForm});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.scrollView, 18);
        VIEWS_WITH_IDS.put(ViewIds.iconImage, 19);
        VIEWS_WITH_IDS.put(ViewIds.hintImage, 20);
        VIEWS_WITH_IDS.put(ViewIds.statusText, 21);
        VIEWS_WITH_IDS.put(ViewIds.errorLayout, 22);
        VIEWS_WITH_IDS.put(ViewIds.divider, 23);
    }
    public BoxLoginFragmentBinding(DataBindingComponent component, View view) {
        // mapBindings walks the view tree once and fills a 24-element array, indexed by slot, with
        // the bound views, the id-only views from VIEWS_WITH_IDS and the included binding.
        this(component, view, ViewDataBinding.mapBindings(component, view, 24, INCLUDES, VIEWS_WITH_IDS));
    }
    private BoxLoginFragmentBinding(androidx.databinding.DataBindingComponent component, android.view.View view,
            Object[] bindings) {
            // 20 is the number of observable slots, ids 0 to 19, which onFieldChange routes and
            // updateLiveDataRegistration uses. The remaining arguments must follow the parent
            // constructor's parameter order, so the slot casts here cannot be reordered freely.
            super(component, view, 20
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , null
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[15]
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[7]
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (de.zalriza.android.adc.molecules.AvmButton) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ScrollView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , null
            , null
            , null
            , (de.zalriza.android.adc.hintcard.HintCardView) bindings[10]
            , (boxlogin.databinding.GeneratedBindingBase) bindings[17]
            );
        // Clearing the tags that marked these views for mapBindings leaves each view's tag free
        // once the binding exists.
        this.contentLayout.setTag(null);
        this.entryImageContainer.setTag(null);
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.boxAddressText.setTag(null);
        this.messageGroup.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mainText.setTag(null);
        this.gatewayText.setTag(null);
        this.helpButton.setTag(null);
        this.helpText.setTag(null);
        this.progressBar.setTag(null);
        this.actionLayout.setTag(null);
        this.actionText.setTag(null);
        this.hintCard.setTag(null);
        // Registers the included binding as a child, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.includedLayout);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.rootLayout.setTag(null);
        // Stores this binding as the root view's tag, which is how the binding is later found from
        // the view.
        setRootTag(view);
        // Marks everything dirty and schedules the first executeBindings, so the views get filled
        // even before any view model is set.
        invalidateAll();
    }
    //endregion
    
    
    //region Getter Setter
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included form observes its own LiveData, so it needs the same owner; without this
        // call its values would not follow the fragment's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.includedLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than the two view model variables returns false, telling the caller the
        // variable was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((LoginFormViewModel) variable);
            return true;
        }
        if (BR.boxLoginViewModel == variableId) {
            setBoxLoginViewModel((BoxLoginViewModel) variable);
            return true;
        }
        return false;
    }
    @Override
    public void setBoxLoginViewModel(boxsearch.BoxLoginViewModel BoxLoginViewModel) {
        // Bit 0x200000 is part of every mask that reads this view model, so the next
        // executeBindings re-reads all of its values and renews their registrations; requestRebind
        // only schedules that pass.
        this.boxLoginViewModel = BoxLoginViewModel;
        synchronized(this) {
            dirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(BR.boxLoginViewModel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(de.zalriza.android.adc.boxlogin.LoginFormViewModel ViewModel) {
        // Bit 0x100000 is in every mask of the login form section, so a new LoginFormViewModel
        // refreshes the login button, its listener and includedLayout's view model on the next
        // pass.
        this.loginFormViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    //endregion
    
    
    //region Data Change callbacks
    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if any local bit is set, or if the included form still has its own
        // pending bindings, so a change inside the form also counts.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing because 0x400000 alone appears in every view-model and
            // view mask that executeBindings tests, so it forces a full pass anyway. The included
            // form is invalidated too, so it also refreshes.
            dirtyFlags = 0x400000L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateLiveDataRegistration, and
        // each case n sets bit 1 << n. For example, a change to the LiveData registered under id
        // 11 reaches onChangeLoginEnabled and sets 0x800. Returning true makes the base class
        // request a rebind; unknown ids return false and are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHelpText((MutableLiveData<CharSequence>) object, fieldId);
            case 1 :
                return onChangeCancelEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeHelpLinkVisible((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeIncludedLayout((GeneratedBindingBase) object, fieldId);
            case 4 :
                return onChangeMainText((MutableLiveData<CharSequence>) object, fieldId);
            case 5 :
                return onChangePasswordHintText((MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeGatewayVisible((MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangePasswordInputVisible((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeLoginFormVisible((MutableLiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeSecondaryButtonText((MutableLiveData<String>) object, fieldId);
            case 10 :
                return onChangeInitialSetupStepVisible((MutableLiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeLoginEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 12 :
                return onChangePrimaryButtonText((MutableLiveData<String>) object, fieldId);
            case 13 :
                return onChangeLoginVisible((MutableLiveData<Boolean>) object, fieldId);
            case 14 :
                return onChangeStatusVisible((MutableLiveData<Boolean>) object, fieldId);
            case 15 :
                return onChangeActionVisible((MutableLiveData<Boolean>) object, fieldId);
            case 16 :
                return onChangeErrorLayoutVisible((MutableLiveData<Boolean>) object, fieldId);
            case 17 :
                return onChangeMessageVisible((MutableLiveData<Boolean>) object, fieldId);
            case 18 :
                return onChangeUserSelectionVisible((MutableLiveData<Boolean>) object, fieldId);
            case 19 :
                return onChangeDividerVisible((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) marks the slot dirty; any other fieldId returns false
     * and triggers nothing. Every onChange method below follows this pattern and differs only in
     * its bit.
     */
    private boolean onChangeCancelEnabled(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginEnabled(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryButtonText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGatewayVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorLayoutVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserSelectionVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached for slot 3, which is typed as the included form binding rather than a LiveData.
     */
    private boolean onChangeIncludedLayout(GeneratedBindingBase GeneratedBindingBase, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelpLinkVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelpText(MutableLiveData<CharSequence> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainText(MutableLiveData<CharSequence> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDividerVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryButtonText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordHintText(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordInputVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        // Slot 7 is registered with the BoxLoginViewModel's getShowProgress LiveData, so this bit
        // tracks that value, which drives secondaryButton.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInitialSetupStepVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginFormVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    //endregion
    
    
    //region Execute Bindings
    @Override
    protected void executeBindings() {
        // Copying the field and zeroing it under the lock means that changes arriving while this
        // method runs set fresh bits and cause another pass instead of being lost. Bits OR-ed into
        // the local copy later in this method never reach the field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both view models are read once into locals, so the whole pass works from one pair even
        // if a setter runs meanwhile.
        LoginFormViewModel viewModel = loginFormViewModel;
        BoxLoginViewModel boxLoginViewModel = this.boxLoginViewModel;

        // values read from the login form view model
        BoxLoginFragmentBinding.LoginClickListener loginButtonClickListener;
        // The defaults in this section's else branches are never written to a view, because each
        // view update further down tests the same mask that guarded the computation of its value.
        String passwordLabel;
        boolean loginTypeOptionVisible;
        boolean loginDisabled;
        // 0x542802 is the union of the sub-masks below: observed slots 1, 11, 13 and 18, plus the
        // LoginFormViewModel bit and the full-rebind bit.
        if ((dirtyFlags & 0x542802L) != 0) {
            if ((dirtyFlags & 0x502002L) != 0) {
                LiveData<Boolean> showPassword;
                BoxInfo boxInfo;
                LiveData<Boolean> loginVisible;
                if (viewModel != null) {
                    showPassword = viewModel.getShowPassword();
                    boxInfo = viewModel.getBoxInfo();
                    loginVisible = viewModel.getMultiUserLogin();
                } else {
                    showPassword = null;
                    boxInfo = null;
                    loginVisible = null;
                }
                // Registering null as well unregisters whatever LiveData the slot held before, so
                // an old view model's data stops setting bits 0x2 and 0x2000.
                updateLiveDataRegistration(1, showPassword);
                updateLiveDataRegistration(13, loginVisible);
                Boolean showPasswordValue = showPassword != null ? showPassword.getValue() : null;
                Boolean loginVisibleValue = loginVisible != null ? loginVisible.getValue() : null;
                if (viewModel != null) {
                    // shouldShowLoginTypeOption makes the decision from possibly null Boolean
                    // values; with no view model the button counts as hidden.
                    loginTypeOptionVisible = viewModel.shouldShowLoginTypeOption(showPasswordValue, boxInfo, loginVisibleValue);
                } else {
                    loginTypeOptionVisible = false;
                }
            } else {
                loginTypeOptionVisible = false;
            }
            // Only a new view model or a full rebind refreshes this listener. With a null view
            // model it stays null, and the later setOnClickListener call clears the button's
            // handler.
            if ((dirtyFlags & 0x500000L) != 0 && viewModel != null) {
                if (cancelClickListener == null) {
                    cancelClickListener = new BoxLoginFragmentBinding.LoginClickListener();
                }
                loginButtonClickListener = cancelClickListener.setValue(viewModel);
            } else {
                loginButtonClickListener = null;
            }
            if ((dirtyFlags & 0x500800L) != 0) {
                LiveData<Boolean> loginEnabled;
                if (viewModel != null) {
                    loginEnabled = viewModel.getPasswordEditable();
                } else {
                    loginEnabled = null;
                }
                updateLiveDataRegistration(11, loginEnabled);
                // safeUnbox turns a null value into false, so an unset getPasswordEditable reads
                // as not editable and loginDisabled becomes true; a value of true gives
                // loginDisabled false.
                loginDisabled = !ViewDataBinding.safeUnbox(loginEnabled != null ? loginEnabled.getValue() : null);
            } else {
                loginDisabled = false;
            }
            if ((dirtyFlags & 0x540000L) != 0) {
                LiveData<Boolean> dropdownVisible;
                if (viewModel != null) {
                    dropdownVisible = viewModel.getDropdownVisible();
                } else {
                    dropdownVisible = null;
                }
                updateLiveDataRegistration(18, dropdownVisible);
                boolean dropdownVisibleValue = ViewDataBinding.safeUnbox(dropdownVisible != null ? dropdownVisible.getValue() : null);
                if (viewModel != null) {
                    // The label needs a Context, taken from the root view, plus the dropdown
                    // value; it ends up as loginButton's text.
                    passwordLabel = viewModel.getPasswordLabel(getRoot().getContext(), dropdownVisibleValue);
                } else {
                    passwordLabel = null;
                }
            } else {
                passwordLabel = null;
            }
        } else {
            loginTypeOptionVisible = false;
            loginDisabled = false;
            loginButtonClickListener = null;
            passwordLabel = null;
        }

        // values read from the box login view model
        BoxLoginFragmentBinding.HelpClickListener helpButtonClickListener;
        // The visibility ints in this section are View constants: 0 is VISIBLE, 4 is INVISIBLE and
        // 8 is GONE. INVISIBLE keeps the view's space in the layout, while GONE removes it.
        boolean gatewayVisible;
        BoxLoginFragmentBinding.ActionClickListener primaryButtonClickListener;
        BoxLoginFragmentBinding.RetryClickListener secondaryButtonClickListener;
        int secondaryButtonVisibility;
        EntryImage entryImage;
        int includedLayoutVisibility;
        int actionTextVisibility;
        String primaryButtonText;
        CharSequence helpTextValue;
        String boxAddress;
        String hintText;
        boolean dividerVisible;
        BoxLoginFragmentBinding.RegisterClickListener registerButtonClickListener;
        int helpTextVisibility;
        int contentLayoutVisibility;
        int messageGroupVisibility;
        int helpButtonVisibility;
        int progressBarVisibility;
        CharSequence mainTextValue;
        String secondaryButtonText;
        // 0x6bd7f5 is the union of every sub-mask in this section: observed slots 0, 2, 4 to 10,
        // 12, 14 to 17 and 19, plus the BoxLoginViewModel bit and the full-rebind bit.
        if ((dirtyFlags & 0x6bd7f5L) != 0) {
            if ((dirtyFlags & 0x600001L) != 0) {
                LiveData<CharSequence> helpTextData;
                if (boxLoginViewModel != null) {
                    helpTextData = boxLoginViewModel.getHelpText();
                } else {
                    helpTextData = null;
                }
                updateLiveDataRegistration(0, helpTextData);
                if (helpTextData != null) {
                    helpTextValue = helpTextData.getValue();
                } else {
                    helpTextValue = null;
                }
            } else {
                helpTextValue = null;
            }
            // The box address and icon come from plain getters rather than LiveData, so they
            // refresh only when a new BoxLoginViewModel is set or everything is invalidated; the
            // four listeners follow the same rule.
            if ((dirtyFlags & 0x600000L) != 0 && boxLoginViewModel != null) {
                if (loginClickListener == null) {
                    loginClickListener = new BoxLoginFragmentBinding.ActionClickListener();
                }
                primaryButtonClickListener = loginClickListener.setValue(boxLoginViewModel);
                if (registerClickListener == null) {
                    registerClickListener = new BoxLoginFragmentBinding.RegisterClickListener();
                }
                registerButtonClickListener = registerClickListener.setValue(boxLoginViewModel);
                if (helpClickListener == null) {
                    helpClickListener = new BoxLoginFragmentBinding.HelpClickListener();
                }
                helpButtonClickListener = helpClickListener.setValue(boxLoginViewModel);
                if (retryClickListener == null) {
                    retryClickListener = new BoxLoginFragmentBinding.RetryClickListener();
                }
                secondaryButtonClickListener = retryClickListener.setValue(boxLoginViewModel);
                boxAddress = boxLoginViewModel.getBoxAddress();
                entryImage = boxLoginViewModel.getBoxIcon();
            } else {
                registerButtonClickListener = null;
                primaryButtonClickListener = null;
                helpButtonClickListener = null;
                secondaryButtonClickListener = null;
                boxAddress = null;
                entryImage = null;
            }
            // Keeping the masked value in a local lets the same test be repeated below when
            // choosing which branch bit to add.
            long helpLinkDirty = dirtyFlags & 0x600004L;
            if (helpLinkDirty != 0) {
                LiveData<Boolean> helpLinkVisible;
                if (boxLoginViewModel != null) {
                    helpLinkVisible = boxLoginViewModel.getShowHelpLink();
                } else {
                    helpLinkVisible = null;
                }
                updateLiveDataRegistration(2, helpLinkVisible);
                boolean visible = ViewDataBinding.safeUnbox(helpLinkVisible != null ? helpLinkVisible.getValue() : null);
                if (helpLinkDirty != 0) {
                    // Both constants are single high bits OR-ed into the local copy only; they
                    // never reach the field, so they do not schedule another pass.
                    dirtyFlags |= visible ? 68719476736L : 34359738368L;
                }
                if (!visible) {
                    // A hidden help link makes helpText INVISIBLE, so it keeps its space, rather
                    // than GONE.
                    helpTextVisibility = 4;
                } else {
                    helpTextVisibility = 0;
                }
            } else {
                helpTextVisibility = 0;
            }
            if ((dirtyFlags & 0x600010L) != 0) {
                LiveData<CharSequence> mainTextData;
                if (boxLoginViewModel != null) {
                    mainTextData = boxLoginViewModel.getMainText();
                } else {
                    mainTextData = null;
                }
                updateLiveDataRegistration(4, mainTextData);
                if (mainTextData != null) {
                    mainTextValue = mainTextData.getValue();
                } else {
                    mainTextValue = null;
                }
            } else {
                mainTextValue = null;
            }
            if ((dirtyFlags & 0x600020L) != 0) {
                LiveData<String> hintTextData;
                if (boxLoginViewModel != null) {
                    hintTextData = boxLoginViewModel.getPasswordLabel();
                } else {
                    hintTextData = null;
                }
                updateLiveDataRegistration(5, hintTextData);
                if (hintTextData != null) {
                    hintText = hintTextData.getValue();
                } else {
                    hintText = null;
                }
            } else {
                hintText = null;
            }
            if ((dirtyFlags & 0x600040L) != 0) {
                LiveData<Boolean> gatewayVisibleData;
                if (boxLoginViewModel != null) {
                    gatewayVisibleData = boxLoginViewModel.getGateway();
                } else {
                    gatewayVisibleData = null;
                }
                updateLiveDataRegistration(6, gatewayVisibleData);
                gatewayVisible = ViewDataBinding.safeUnbox(gatewayVisibleData != null ? gatewayVisibleData.getValue() : null);
            } else {
                gatewayVisible = false;
            }
            long passwordInputDirty = dirtyFlags & 0x600080L;
            if (passwordInputDirty != 0) {
                LiveData<Boolean> passwordInputVisible;
                if (boxLoginViewModel != null) {
                    // The LiveData stored under slot 7 comes from getShowProgress; true shows
                    // secondaryButton, while false or null removes it with GONE.
                    passwordInputVisible = boxLoginViewModel.getShowProgress();
                } else {
                    passwordInputVisible = null;
                }
                updateLiveDataRegistration(7, passwordInputVisible);
                boolean visible = ViewDataBinding.safeUnbox(passwordInputVisible != null ? passwordInputVisible.getValue() : null);
                if (passwordInputDirty != 0) {
                    dirtyFlags |= visible ? 274877906944L : 137438953472L;
                }
                secondaryButtonVisibility = visible ? 0 : 8;
            } else {
                secondaryButtonVisibility = 0;
            }
            long loginFormDirty = dirtyFlags & 0x600100L;
            if (loginFormDirty != 0) {
                LiveData<Boolean> loginFormVisible;
                if (boxLoginViewModel != null) {
                    // getShowHelpButton feeds slot 8; false or null hides helpButton with
                    // INVISIBLE.
                    loginFormVisible = boxLoginViewModel.getShowHelpButton();
                } else {
                    loginFormVisible = null;
                }
                updateLiveDataRegistration(8, loginFormVisible);
                boolean visible = ViewDataBinding.safeUnbox(loginFormVisible != null ? loginFormVisible.getValue() : null);
                if (loginFormDirty != 0) {
                    dirtyFlags |= visible ? 4398046511104L : 2199023255552L;
                }
                if (!visible) {
                    helpButtonVisibility = 4;
                } else {
                    helpButtonVisibility = 0;
                }
            } else {
                helpButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x600200L) != 0) {
                LiveData<String> secondaryButtonTextData;
                if (boxLoginViewModel != null) {
                    secondaryButtonTextData = boxLoginViewModel.getSecondaryButtonText();
                } else {
                    secondaryButtonTextData = null;
                }
                updateLiveDataRegistration(9, secondaryButtonTextData);
                if (secondaryButtonTextData != null) {
                    secondaryButtonText = secondaryButtonTextData.getValue();
                } else {
                    secondaryButtonText = null;
                }
            } else {
                secondaryButtonText = null;
            }
            if ((dirtyFlags & 0x601000L) != 0) {
                LiveData<String> primaryButtonTextData;
                if (boxLoginViewModel != null) {
                    primaryButtonTextData = boxLoginViewModel.getPrimaryButtonText();
                } else {
                    primaryButtonTextData = null;
                }
                updateLiveDataRegistration(12, primaryButtonTextData);
                if (primaryButtonTextData != null) {
                    primaryButtonText = primaryButtonTextData.getValue();
                } else {
                    primaryButtonText = null;
                }
            } else {
                primaryButtonText = null;
            }
            long statusDirty = dirtyFlags & 0x604000L;
            if (statusDirty != 0) {
                LiveData<Boolean> statusVisible;
                if (boxLoginViewModel != null) {
                    // getShowStatus decides contentLayout's visibility; false or null gives 4
                    // (INVISIBLE).
                    statusVisible = boxLoginViewModel.getShowStatus();
                } else {
                    statusVisible = null;
                }
                updateLiveDataRegistration(14, statusVisible);
                boolean visible = ViewDataBinding.safeUnbox(statusVisible != null ? statusVisible.getValue() : null);
                if (statusDirty != 0) {
                    dirtyFlags |= visible ? 67108864L : 33554432L;
                }
                if (!visible) {
                    contentLayoutVisibility = 4;
                } else {
                    contentLayoutVisibility = 0;
                }
            } else {
                contentLayoutVisibility = 0;
            }
            long actionDirty = dirtyFlags & 0x608000L;
            if (actionDirty != 0) {
                LiveData<Boolean> actionVisible;
                if (boxLoginViewModel != null) {
                    // getShowLoginForm drives progressBar, which becomes GONE when the value is
                    // false or null.
                    actionVisible = boxLoginViewModel.getShowLoginForm();
                } else {
                    actionVisible = null;
                }
                updateLiveDataRegistration(15, actionVisible);
                boolean visible = ViewDataBinding.safeUnbox(actionVisible != null ? actionVisible.getValue() : null);
                if (actionDirty != 0) {
                    dirtyFlags |= visible ? 1099511627776L : 549755813888L;
                }
                if (!visible) {
                    progressBarVisibility = 8;
                } else {
                    progressBarVisibility = 0;
                }
            } else {
                progressBarVisibility = 0;
            }
            long errorLayoutDirty = dirtyFlags & 0x610000L;
            if (errorLayoutDirty != 0) {
                LiveData<Boolean> errorLayoutVisible;
                if (boxLoginViewModel != null) {
                    // getShowMessageView drives messageGroup, which is INVISIBLE when the value is
                    // false or null.
                    errorLayoutVisible = boxLoginViewModel.getShowMessageView();
                } else {
                    errorLayoutVisible = null;
                }
                updateLiveDataRegistration(16, errorLayoutVisible);
                boolean visible = ViewDataBinding.safeUnbox(errorLayoutVisible != null ? errorLayoutVisible.getValue() : null);
                if (errorLayoutDirty != 0) {
                    dirtyFlags |= visible ? 1073741824L : 536870912L;
                }
                if (!visible) {
                    messageGroupVisibility = 4;
                } else {
                    messageGroupVisibility = 0;
                }
            } else {
                messageGroupVisibility = 0;
            }
            long messageDirty = dirtyFlags & 0x620000L;
            if (messageDirty != 0) {
                LiveData<Boolean> messageVisible;
                if (boxLoginViewModel != null) {
                    // getShowActionButton drives actionText, which is INVISIBLE when the value is
                    // false or null.
                    messageVisible = boxLoginViewModel.getShowActionButton();
                } else {
                    messageVisible = null;
                }
                updateLiveDataRegistration(17, messageVisible);
                boolean visible = ViewDataBinding.safeUnbox(messageVisible != null ? messageVisible.getValue() : null);
                actionTextVisibility = visible ? 0 : 4;
                if (messageDirty != 0) {
                    dirtyFlags |= visible ? 17179869184L : 8589934592L;
                }
            } else {
                actionTextVisibility = 0;
            }
            // Slot 10 (0x400) is part of this mask even though this branch does not read it. A
            // change to the initial-setup value therefore re-runs the divider check, which lets
            // the hint-card step below read that value again.
            long dividerDirty = dirtyFlags & 0x680400L;
            if (dividerDirty != 0) {
                LiveData<Boolean> dividerVisibleData;
                if (boxLoginViewModel != null) {
                    // getShowPasswordInput feeds slot 19; its value controls both the included
                    // form and, through a derived bit, the hint card.
                    dividerVisibleData = boxLoginViewModel.getShowPasswordInput();
                } else {
                    dividerVisibleData = null;
                }
                updateLiveDataRegistration(19, dividerVisibleData);
                Boolean dividerVisibleValue;
                if (dividerVisibleData != null) {
                    dividerVisibleValue = dividerVisibleData.getValue();
                } else {
                    dividerVisibleValue = null;
                }
                dividerVisible = ViewDataBinding.safeUnbox(dividerVisibleValue);
                if (dividerDirty != 0) {
                    // The true-branch constant 4294967296L equals 0x100000000L, the bit tested
                    // right after this section, so the initial-setup value is only read in a pass
                    // where this value is true.
                    dirtyFlags |= dividerVisible ? 4294967296L : 2147483648L;
                }
                // 0x680000 leaves out slot 10, so a change to the initial-setup value alone does
                // not reset the included form's visibility.
                long includedLayoutDirty = dirtyFlags & 0x680000L;
                if (includedLayoutDirty != 0) {
                    boolean visible = ViewDataBinding.safeUnbox(dividerVisibleValue);
                    if (includedLayoutDirty != 0) {
                        dirtyFlags |= visible ? 16777216L : 8388608L;
                    }
                    // Example: getShowPasswordInput true gives 0, so the included form is shown;
                    // false or null gives 4, so it stays INVISIBLE.
                    includedLayoutVisibility = visible ? 0 : 4;
                } else {
                    includedLayoutVisibility = 0;
                }
            } else {
                includedLayoutVisibility = 0;
                dividerVisible = false;
            }
        } else {
            mainTextValue = null;
            registerButtonClickListener = null;
            contentLayoutVisibility = 0;
            messageGroupVisibility = 0;
            boxAddress = null;
            entryImage = null;
            secondaryButtonVisibility = 0;
            secondaryButtonText = null;
            primaryButtonText = null;
            secondaryButtonClickListener = null;
            helpButtonClickListener = null;
            primaryButtonClickListener = null;
            dividerVisible = false;
            gatewayVisible = false;
            hintText = null;
            progressBarVisibility = 0;
            helpTextVisibility = 0;
            helpTextValue = null;
            helpButtonVisibility = 0;
            includedLayoutVisibility = 0;
            actionTextVisibility = 0;
        }

        // the hint card is only read for the initial setup step while the divider is visible
        boolean initialSetupStepVisible;
        // Example: slot 10 changes (0x400), the divider branch runs, getShowPasswordInput is true,
        // so 0x100000000L is added and getInitialSetup is read here. If the divider value is
        // false, this branch is skipped and the registration for slot 10 is not renewed in this
        // pass.
        if ((dirtyFlags & 0x100000000L) != 0) {
            LiveData<Boolean> initialSetupStepVisibleData;
            if (boxLoginViewModel != null) {
                initialSetupStepVisibleData = boxLoginViewModel.getInitialSetup();
            } else {
                initialSetupStepVisibleData = null;
            }
            updateLiveDataRegistration(10, initialSetupStepVisibleData);
            initialSetupStepVisible = ViewDataBinding.safeUnbox(initialSetupStepVisibleData != null ? initialSetupStepVisibleData.getValue() : null);
        } else {
            initialSetupStepVisible = false;
        }
        // This is the same mask as the divider branch, so the hint card is re-evaluated whenever
        // the divider value, the initial-setup value, the view model or a full rebind changes.
        long hintCardDirty = dirtyFlags & 0x680400L;
        int hintCardVisibility;
        if (hintCardDirty != 0) {
            // A hidden divider forces the hint card off, even if the initial-setup value was read
            // as true earlier in this pass.
            if (!dividerVisible) {
                initialSetupStepVisible = false;
            }
            if (hintCardDirty != 0) {
                dirtyFlags |= initialSetupStepVisible ? 268435456L : 134217728L;
            }
            // The card shows only when both values are true; otherwise it becomes GONE.
            hintCardVisibility = initialSetupStepVisible ? 0 : 8;
        } else {
            hintCardVisibility = 0;
        }

        // Each view is written only when its own mask bits are set, so views whose inputs did not
        // change keep their current state.
        if ((dirtyFlags & 0x604000L) != 0) {
            contentLayout.setVisibility(contentLayoutVisibility);
        }
        if ((dirtyFlags & 0x600000L) != 0) {
            // These six views depend only on plain getters and listeners from the
            // BoxLoginViewModel, so they update together on the view model bit or a full rebind.
            EntryImageBindings.setEntryImage(entryImageContainer, entryImage);
            registerButton.setOnClickListener(registerButtonClickListener);
            TextViewBindingAdapter.setText(boxAddressText, boxAddress);
            primaryButton.setOnClickListener(primaryButtonClickListener);
            secondaryButton.setOnClickListener(secondaryButtonClickListener);
            helpButton.setOnClickListener(helpButtonClickListener);
        }
        if ((dirtyFlags & 0x500000L) != 0) {
            loginButton.setOnClickListener(loginButtonClickListener);
            // Passing the view model on lets the included form bind its own values; its pending
            // bindings run at the end of this method.
            includedLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x502002L) != 0) {
            loginButton.setVisibility(VisibilityUtil.toVisibility(loginTypeOptionVisible));
        }
        if ((dirtyFlags & 0x500800L) != 0) {
            // One loginDisabled value drives both loginButton and registerButton, so both follow
            // getPasswordEditable from the login form view model.
            AvmButtonBindingAdapters.setButtonState(loginButton, loginDisabled, null);
            AvmButtonBindingAdapters.setButtonState(registerButton, loginDisabled, null);
        }
        if ((dirtyFlags & 0x540000L) != 0) {
            // The label computed from the dropdown value becomes the login button's text.
            AvmButtonBindingAdapters.setText(loginButton, null, passwordLabel);
        }
        if ((dirtyFlags & 0x610000L) != 0) {
            messageGroup.setVisibility(messageGroupVisibility);
        }
        if ((dirtyFlags & 0x601000L) != 0) {
            AvmButtonBindingAdapters.setText(primaryButton, null, primaryButtonText);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            secondaryButton.setVisibility(secondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            AvmButtonBindingAdapters.setText(secondaryButton, null, secondaryButtonText);
        }
        if ((dirtyFlags & 0x600010L) != 0) {
            TextViewBindingAdapter.setText(mainText, mainTextValue);
        }
        if ((dirtyFlags & 0x600040L) != 0) {
            gatewayText.setVisibility(VisibilityUtil.toVisibility(gatewayVisible));
        }
        if ((dirtyFlags & 0x600100L) != 0) {
            helpButton.setVisibility(helpButtonVisibility);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            TextViewBindingAdapter.setText(helpText, helpTextValue);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            helpText.setVisibility(helpTextVisibility);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            actionText.setVisibility(actionTextVisibility);
        }
        if ((dirtyFlags & 0x600020L) != 0) {
            // The hint card text comes from the BoxLoginViewModel's getPasswordLabel LiveData in
            // slot 5, not from the login form view model's method of the same name.
            HintCardViewKt.setHintCardText(hintCard, hintText);
        }
        if ((dirtyFlags & 0x680400L) != 0) {
            hintCard.setVisibility(hintCardVisibility);
        }
        if ((dirtyFlags & 0x680000L) != 0) {
            // The visibility is set on the included form's root view, because the included binding
            // itself is not a view.
            includedLayout.getRoot().setVisibility(includedLayoutVisibility);
        }
        // Runs the included form's pending bindings right after this pass, so both layouts are
        // updated before this method returns.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }
    //endregion
}
// endregion
