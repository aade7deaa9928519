/*
 * Turns a view of the box login screen or form into its generated binding class, and maps the
 * layouts' root tags and this module's bindable property ids back to layout ids and names. Each
 * layout is matched by its id first; the view's tag must then be that layout's tag, or the call
 * throws. A layout this mapper does not know gives null or 0 rather than an exception.
 */
package de.zalriza.android.adc.boxlogin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.boxlogin.databinding.BoxLoginFragmentBinding;
import boxlogin.LayoutIds;
import boxlogin.databinding.BoxLoginFormBinding;

/**
 * Binding mapper of the boxlogin module, which the app's module mappers list among their
 * dependencies: the box login screen and its form.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == LayoutIds.fragmentBoxLogin) {
            // The tag is the one data binding puts on the layout's root view, so a view from any
            // other layout is rejected before a binding is built around it.
            if ("layout/fragment_box_login_0".equals(tag)) {
                return new BoxLoginFragmentBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for fragment_box_login is invalid. Received: " + tag);
        }
        if (layoutId == LayoutIds.boxLoginForm) {
            if ("layout/box_login_form_0".equals(tag)) {
                return new BoxLoginFormBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for box_login_form is invalid. Received: " + tag);
        }
        // Any other layout id is not handled here and gives null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Bindings over several root views are not offered; this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_box_login_0".equals(tag)) return LayoutIds.fragmentBoxLogin;
        if ("layout/box_login_form_0".equals(tag)) return LayoutIds.boxLoginForm;
        // An unknown tag gives 0, which no layout resource id takes.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the three ids of boxlogin.BR have names; any other id returns null.
        switch (localId) {
            case boxlogin.BR._all: return "_all";
            case boxlogin.BR.boxLoginViewModel: return "boxLoginViewModel";
            case boxlogin.BR.viewModel: return "viewModel";
        }
        return null;
    }
}
