/*
 * Maps the single call history layout to its binding class. A static table turns the
 * CallHistoryLayoutIds value into local key 1. getDataBinder combines that key with the root
 * view's tag to build a CallHistoryFragmentBinding, and getLayoutId runs the reverse path from tag
 * to layout id. The multi-view overload never builds a binding.
 */
package de.zalriza.android.fritzapp.callhistory;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import callhistorybinding.CallHistoryFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 11 equals the eleven adds below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.actioncard.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_device_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.timeline.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.utils.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.validation.DataBinderMapperImpl());
        result.add(new de.zalriza.android.core.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fundamentals.DataBinderMapperImpl());
        return result;
    }

    /**
     * Local keys start at 1 because SparseIntArray.get returns 0 for an absent key, and
     * getDataBinder reads 0 as a layout that belongs to another module.
     */
    private static final int LAYOUT_CALLHISTORYFRAGMENT = 1;

    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        // A layout id that is never put here cannot reach the switch, whatever tag its view
        // carries.
        layoutIds.put(de.zalriza.android.fritzapp.callhistory.CallHistoryLayoutIds.callHistoryLayoutId, LAYOUT_CALLHISTORYFRAGMENT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For CallHistoryLayoutIds.callHistoryLayoutId this yields 1. Any other id yields 0, and
        // the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CALLHISTORYFRAGMENT: {
                    // Only an exact match counts. A tag that names a different layout, or a tag
                    // that is not a String, throws instead of returning null.
                    if ("layout/call_history_fragment_0".equals(tag)) {
                        return new CallHistoryFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for call_history_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the tag on views[0] is checked. For the known layout, a tagged view still
            // returns null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unmatched tag gives 0, because equals on the literal accepts null.
        return "layout/call_history_fragment_0".equals(tag)
                ? de.zalriza.android.fritzapp.callhistory.CallHistoryLayoutIds.callHistoryLayoutId : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The call history layout binds no variables.
        return null;
    }

}
