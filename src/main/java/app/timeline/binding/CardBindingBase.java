/*
 * Holds the card layout's three views as public final fields assigned once in the constructor.
 * Also holds the FilterPresetItem currently bound, which subclasses assign and read while binding.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.timeline.items.FilterPresetItem;

public abstract class CardBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView titleView;
    /**
     * Written by setViewModel and read once per executeBindings pass. It may be null, in which
     * case the views get empty defaults.
     */
    protected FilterPresetItem mViewModel;

    protected CardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.ImageView imageView
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
