/*
 * Abstract data binding for the expanded contact panel, holding fifteen view references handed in
 * by a subclass constructor and the model field that the subclass's setModel fills. The views are
 * public and final, so code outside the binding can reach them directly, while the model is the
 * only field that changes after construction. ContactCardBinding2 drives the included panel
 * through this type, calling setModel, invalidateAll and hasPendingBindings without knowing the
 * concrete subclass.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;

public abstract class ExpandedContentBaseBinding extends ViewDataBinding {

    /**
     * Written by the subclass's setModel and may be null; ExpandedContactBinding treats null as no
     * model and hides every row.
     */
    protected ContactViewModel model;
    public final TextView nameView;
    public final ImageView editIcon;
    public final TextView emailView;
    public final ImageView emailIcon;
    public final LinearLayout emailContainer;
    public final ConstraintLayout expandedContainer;
    public final ImageView avatarImage;
    public final TextView phoneView;
    public final ImageView phoneIcon;
    public final LinearLayout phoneContainer;
    public final TextView routerView;
    public final ImageView routerImage;
    public final LinearLayout routerContainer;
    public final ImageView showContactButton;
    /**
     * Layout guide with no bound values; ExpandedContactBinding fills it from the id-mapped slot
     * 15.
     */
    public final Guideline dividerGuideline;

    protected ExpandedContentBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView nameView
        , ImageView editIcon
        , TextView emailView
        , ImageView emailIcon
        , LinearLayout emailContainer
        , ConstraintLayout expandedContainer
        , ImageView avatarImage
        , TextView phoneView
        , ImageView phoneIcon
        , LinearLayout phoneContainer
        , TextView routerView
        , ImageView routerImage
        , LinearLayout routerContainer
        , ImageView showContactButton
        , Guideline dividerGuideline
    ) {
        // localFieldCount is passed straight through and sets how many observable slots the
        // subclass can register.
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.editIcon = editIcon;
        this.emailView = emailView;
        this.emailIcon = emailIcon;
        this.emailContainer = emailContainer;
        this.expandedContainer = expandedContainer;
        this.avatarImage = avatarImage;
        this.phoneView = phoneView;
        this.phoneIcon = phoneIcon;
        this.phoneContainer = phoneContainer;
        this.routerView = routerView;
        this.routerImage = routerImage;
        this.routerContainer = routerContainer;
        this.showContactButton = showContactButton;
        this.dividerGuideline = dividerGuideline;
    }
    /**
     * Abstract so the parent card can pass its model in through this type.
     */
    public abstract void setModel(ContactViewModel model);

}
