/*
 * Abstract data binding for the collapsed contact row, holding the root layout, title and avatar
 * views that a subclass constructor hands in and the model field that the subclass's setModel
 * fills.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel;

public abstract class CollapsedContentBinding extends ViewDataBinding {

    protected ContactViewModel model;
    public final ConstraintLayout collapsedRoot;
    public final TextView titleText;
    public final ImageView avatarImage;

    protected CollapsedContentBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout collapsedRoot
        , TextView titleText
        , ImageView avatarImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.collapsedRoot = collapsedRoot;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
    }
    /**
     * Declared here so ContactCardBinding2 can push its model into the included layout without
     * knowing the concrete subclass.
     */
    public abstract void setModel(ContactViewModel model);

}
