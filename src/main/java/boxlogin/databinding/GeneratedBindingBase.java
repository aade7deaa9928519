/*
 * Base type of the login form binding. A concrete subclass passes in the form's fourteen views and
 * implements setViewModel. Callers reach the views through the public final fields, so a binding
 * always points at the views it was built with. The view model can be set only through
 * setViewModel, because its field is protected.
 */
package boxlogin.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.zalriza.android.adc.boxlogin.LoginFormViewModel;
import de.zalriza.android.adc.molecules.AvmButton;
import de.zalriza.android.adc.molecules.AvmFittingTextInputEditText;

/**
 * Binding of the box login form (layout box_login_form): its views and the form's view model.
 */
public abstract class GeneratedBindingBase extends ViewDataBinding {
    public final AvmButton resetButton;
    public final AvmButton loginButton;
    public final AvmButton cancelButton;
    public final TextView blockingMessageView;
    public final TextView infoTextView;
    public final CheckBox rememberMeCheckBox;
    public final TextView userHintView;
    public final AvmFittingTextInputEditText passwordInput;
    public final TextInputEditText usernameInput;
    public final ConstraintLayout formLayout;
    public final TextInputLayout passwordLayout;
    public final AutoCompleteTextView userDropdown;
    public final TextInputLayout userSelectionLayout;
    public final TextInputLayout usernameLayout;

    /**
     * Starts as null, since the constructor never assigns it.
     */
    protected LoginFormViewModel viewModel;

    /**
     * localFieldCount goes unchanged to ViewDataBinding, which uses it as the number of observable
     * fields the binding tracks. The views follow in the same order as the fields.
     */
    protected GeneratedBindingBase(DataBindingComponent component, View root, int localFieldCount,
            AvmButton resetButton, AvmButton loginButton, AvmButton cancelButton, TextView blockingMessageView,
            TextView infoTextView, CheckBox rememberMeCheckBox, TextView userHintView,
            AvmFittingTextInputEditText passwordInput, TextInputEditText usernameInput, ConstraintLayout formLayout,
            TextInputLayout passwordLayout, AutoCompleteTextView userDropdown, TextInputLayout userSelectionLayout,
            TextInputLayout usernameLayout) {
        // The superclass must be built first, as Java requires; each view field is then assigned
        // exactly once.
        super(component, root, localFieldCount);
        this.resetButton = resetButton;
        this.loginButton = loginButton;
        this.cancelButton = cancelButton;
        this.blockingMessageView = blockingMessageView;
        this.infoTextView = infoTextView;
        this.rememberMeCheckBox = rememberMeCheckBox;
        this.userHintView = userHintView;
        this.passwordInput = passwordInput;
        this.usernameInput = usernameInput;
        this.formLayout = formLayout;
        this.passwordLayout = passwordLayout;
        this.userDropdown = userDropdown;
        this.userSelectionLayout = userSelectionLayout;
        this.usernameLayout = usernameLayout;
    }

    /**
     * Left to the concrete binding, so code that holds only a GeneratedBindingBase can still hand
     * over a LoginFormViewModel.
     */
    public abstract void setViewModel(LoginFormViewModel viewModel);
}
