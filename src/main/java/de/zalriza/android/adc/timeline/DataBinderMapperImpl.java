/*
 * Builds the timeline's binding classes from a view by layout id, and maps the filter preset's tag
 * and the viewModel property id back. It relies on the layout id alone and never reads the view's
 * tag.
 */
package de.zalriza.android.adc.timeline;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.timeline.binding.CardBinding;
import app.timeline.binding.TimelineDateBinding;
import app.timeline.binding.TimelineEntryBinding;
import app.timeline.binding.TimelineSpacerBinding;
import de.zalriza.android.fritzapp.R;

/**
 * Binding mapper of the timeline library module, which the app's module mappers list among their
 * dependencies: the timeline's rows and its filter presets.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The two entry layouts share one binding class. These row bindings take only the view,
        // while the preset card also gets the component.
        if (layoutId == R.layout.timeline_entry_generic || layoutId == R.layout.timeline_entry_tam_augmentation) {
            return new TimelineEntryBinding(view);
        } else if (layoutId == R.layout.timeline_date) {
            return new TimelineDateBinding(view);
        } else if (layoutId == R.layout.timeline_spacer) {
            return new TimelineSpacerBinding(view);
        } else if (layoutId == R.layout.timeline_filter_preset) {
            return new CardBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Bindings over several root views are not offered; this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Only the filter preset's tag maps back to a layout; every other tag gives 0.
        return "layout/timeline_filter_preset_0".equals(tag) ? R.layout.timeline_filter_preset : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only viewModel has a name here; every other id of BR, _all included, gives null.
        return localId == BR.viewModel ? "viewModel" : null;
    }
}
