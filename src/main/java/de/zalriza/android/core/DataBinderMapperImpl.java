/*
 * Supplies a data binding mapper for a module that has no layouts of its own. Its layout table is
 * empty, so both getDataBinder overloads, getLayoutId and convertBrIdToString answer null or 0 for
 * any input. What it contributes is the list from collectDependencies: sixteen mappers of other
 * modules, each created anew on every call.
 */
package de.zalriza.android.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 16 equals the number of adds below, so the list never resizes. Raise it when a
        // module is added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(16);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.adc_core.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_device_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.avm_qr_code_scanner.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxlogin.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxsearch.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxutils.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.fds_symbols.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.feedback.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.hintcard.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.utils.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.validation.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fundamentals.DataBinderMapperImpl());
        return result;
    }

    /**
     * The table is empty, so get returns SparseIntArray's default of 0 for every key, and the tag
     * checks below never run.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Every layoutId gives 0 here, so the method returns null without reading view. A null
        // view therefore returns null instead of throwing.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of its own, so no tag names one here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every localId, 0 included.
        return null;
    }

}
