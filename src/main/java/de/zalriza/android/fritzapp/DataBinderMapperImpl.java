/*
 * Gives the fritzapp package a data binding mapper that binds nothing itself. Its layout table is
 * empty, so both getDataBinder overloads, getLayoutId and convertBrIdToString answer null or 0 for
 * every input. Its contribution is the list from collectDependencies, which names twenty-five
 * mappers, including the core, callhistory and contacts mappers in this document. Each of those
 * mappers is created anew on every call.
 */
package de.zalriza.android.fritzapp;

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
        // Capacity 25 equals the number of adds that follow. A module added without raising it
        // costs one resize of the list.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(25);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.adc_core.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.animation.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.appintro.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_device_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.atoms_icons.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.avm_qr_code_scanner.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxlogin.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxsearch.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.boxutils.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.fds_symbols.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.hintcard.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.messagebar.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.opensourcelibraries.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.preferences.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.utils.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.validation.DataBinderMapperImpl());
        result.add(new de.zalriza.android.adc.wizard.DataBinderMapperImpl());
        // The core mapper lists sixteen dependencies of its own. Several of them, such as
        // adc_core, atoms and fundamentals, are also named here, so the same module's mapper class
        // appears in both lists.
        result.add(new de.zalriza.android.core.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fritzapp.callhistory.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fritzapp.contacts.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fritzapp.telephony.DataBinderMapperImpl());
        result.add(new de.zalriza.android.fundamentals.DataBinderMapperImpl());
        return result;
    }

    /**
     * The table is empty, so layoutIds.get yields 0 for every id and the tag checks below never
     * run.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layoutId maps to 0, so view is never read, and even a null view returns null instead
        // of failing.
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
        // Null or empty views return before views[0] is read.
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
        // Returns null for every localId.
        return null;
    }

}
