/*
 * Abstract data binding for a titled row, holding leading and trailing icons plus title and
 * subtitle views that a subclass constructor passes in, and a model field for the subclass to
 * fill.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel;

public abstract class TitledContentBinding extends ViewDataBinding {

    /**
     * Protected so a concrete subclass can store and read the model; nothing in this class sets
     * it.
     */
    protected TitledContentViewModel model;
    public final ImageView leadingIcon;
    public final ImageView trailingIcon;
    public final TextView titleText;
    public final TextView subtitleText;

    protected TitledContentBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView leadingIcon
        , ImageView trailingIcon
        , TextView titleText
        , TextView subtitleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
