/*
 * Abstract data binding for a section header, holding the title view a subclass constructor passes
 * in and the model field that SectionHeaderBinding's setModel fills.
 */
package app.contacts.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel;

public abstract class SectionHeaderBaseBinding extends ViewDataBinding {

    protected SectionHeaderViewModel model;
    public final TextView titleView;

    protected SectionHeaderBaseBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
