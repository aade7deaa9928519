/*
 * Holds the eight views of a status row as public final fields assigned once in the constructor,
 * together with the StatusItem currently bound. TimelineBinding extends it, casts entries of its
 * mapped bindings array into the constructor's parameters, and sets mViewModel from setViewModel.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.timeline.items.StatusItem;

public abstract class PlaybackBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView playButton;
    @NonNull
    public final de.zalriza.android.adc.molecules.AvmButton actionButton;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.RelativeLayout progressContainer;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.RelativeLayout controlsLayout;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.TextView subtitleText;
    /**
     * Null until setViewModel runs, and it can be set back to null. When it is null,
     * executeBindings falls back to default view values.
     */
    protected StatusItem mViewModel;

    protected PlaybackBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView playButton
        , de.zalriza.android.adc.molecules.AvmButton actionButton
        , android.widget.TextView titleView
        , android.widget.RelativeLayout progressContainer
        , android.widget.ImageView icon
        , android.widget.RelativeLayout controlsLayout
        , android.widget.TextView durationText
        , android.widget.TextView subtitleText
    ) {
        // The local field count goes to the base class, which uses it to size the slots for
        // observed objects.
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.progressContainer = progressContainer;
        this.icon = icon;
        this.controlsLayout = controlsLayout;
        this.durationText = durationText;
        this.subtitleText = subtitleText;
    }
}
