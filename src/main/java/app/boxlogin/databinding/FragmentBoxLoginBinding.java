/*
 * Holds the login screen's views and its two bound view models for data binding. DataBindingUtil
 * inflates the layout and returns the concrete subclass that the joined mappers create for it.
 * That subclass passes every view to the constructor and implements the two setters, which store
 * the view models that the getters read back. Every view field is final, so a binding always
 * points at the views of one inflated layout.
 */
package app.boxlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import boxlogin.LayoutIds;
import boxlogin.databinding.GeneratedBindingBase;
import boxsearch.BoxLoginViewModel;
import de.zalriza.android.adc.boxlogin.LoginFormViewModel;
import de.zalriza.android.adc.hintcard.HintCardView;
import de.zalriza.android.adc.molecules.AvmButton;

/**
 * Binding of the box login screen (layout fragment_box_login): its views and the two view models
 * it binds, the login form's and the box login's.
 */
public abstract class FragmentBoxLoginBinding extends ViewDataBinding {
    /**
     * Fields follow the layout's view ids; each is fixed at construction and belongs to this
     * binding's inflated root.
     */
    public final ConstraintLayout contentLayout;
    public final RelativeLayout entryImageContainer;
    public final ImageView iconImage;
    /**
     * Constraint groups: a visibility set on a group applies to every view the group references,
     * so the group, not each view, switches that part of the screen.
     */
    public final Group hintGroup;
    public final AvmButton loginButton;
    public final AvmButton registerButton;
    public final TextView statusText;
    public final TextView boxAddressText;
    public final Group messageGroup;
    public final AvmButton primaryButton;
    public final AvmButton secondaryButton;
    public final TextView mainText;
    public final ConstraintLayout errorLayout;
    public final TextView gatewayText;
    public final AvmButton helpButton;
    public final TextView helpText;
    public final ProgressBar progressBar;
    public final ScrollView scrollView;
    public final ConstraintLayout actionLayout;
    public final TextView actionText;
    public final View divider;
    public final ImageView hintImage;
    /**
     * Guidelines only position other views and draw nothing.
     */
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final TextView headlineText;
    public final HintCardView hintCard;
    /**
     * Binding of an included layout, which has its own views and variables.
     */
    public final GeneratedBindingBase includedLayout;

    /**
     * Set only through the subclass's setters; each stays null until its setter has run, and the
     * getters return that null.
     */
    protected LoginFormViewModel loginFormViewModel;
    protected BoxLoginViewModel boxLoginViewModel;

    protected FragmentBoxLoginBinding(DataBindingComponent component, View root, int localFieldCount,
            ConstraintLayout contentLayout, RelativeLayout entryImageContainer, ImageView iconImage, Group hintGroup,
            AvmButton loginButton, AvmButton registerButton, TextView statusText, TextView boxAddressText,
            Group messageGroup, AvmButton primaryButton, AvmButton secondaryButton, TextView mainText,
            ConstraintLayout errorLayout, TextView gatewayText, AvmButton helpButton, TextView helpText,
            ProgressBar progressBar, ScrollView scrollView, ConstraintLayout actionLayout, TextView actionText,
            View divider, ImageView hintImage, Guideline guidelineStart, Guideline guidelineEnd,
            TextView headlineText, HintCardView hintCard, GeneratedBindingBase includedLayout) {
        // localFieldCount sizes the base's table of observables that the binding watches.
        super(component, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.entryImageContainer = entryImageContainer;
        this.iconImage = iconImage;
        this.hintGroup = hintGroup;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.statusText = statusText;
        this.boxAddressText = boxAddressText;
        this.messageGroup = messageGroup;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.mainText = mainText;
        this.errorLayout = errorLayout;
        this.gatewayText = gatewayText;
        this.helpButton = helpButton;
        this.helpText = helpText;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.divider = divider;
        this.hintImage = hintImage;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.headlineText = headlineText;
        this.hintCard = hintCard;
        this.includedLayout = includedLayout;
    }

    /**
     * Despite its name, this sets the login form's view model, which getViewModel returns.
     */
    public abstract void setViewModel(LoginFormViewModel viewModel);

    public abstract void setBoxLoginViewModel(BoxLoginViewModel boxLoginViewModel);

    public LoginFormViewModel getViewModel() {
        return loginFormViewModel;
    }

    public BoxLoginViewModel getBoxLoginViewModel() {
        return boxLoginViewModel;
    }

    /**
     * Returns the binding that the mappers create for the login layout; with attachToRoot false,
     * the view gets its layout parameters from root but is not added to it.
     */
    public static FragmentBoxLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, LayoutIds.fragmentBoxLogin, root, attachToRoot);
    }
}
