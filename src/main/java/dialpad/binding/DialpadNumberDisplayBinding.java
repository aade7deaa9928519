/*
 * Declares the number display's clear button and number field, and the dial view model that a
 * subclass binds to them through setViewModel.
 */
package dialpad.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import de.zalriza.android.fritzapp.telephony.dialpad.DialpadViewModel;

public abstract class DialpadNumberDisplayBinding extends ViewDataBinding {

    public final ImageButton clearButton;
    public final EditText numberText;
    /**
     * Written by the subclass's setViewModel and read during its binding pass and text callbacks.
     */
    protected DialpadViewModel viewModel;

    protected DialpadNumberDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton clearButton, EditText numberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.numberText = numberText;
    }

    public abstract void setViewModel(DialpadViewModel viewModel);
}
