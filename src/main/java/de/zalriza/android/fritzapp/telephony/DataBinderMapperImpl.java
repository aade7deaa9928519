package de.zalriza.android.fritzapp.telephony;

import telephonylayout.BindingIds2;

import dialpad.binding.CallActionsBinding;
import dialpad.binding.CallControlsBinding;
import dialpad.binding.CallFragmentBinding;
import dialpad.binding.CallHeaderBinding;
import dialpad.binding.CallItemBinding;
import dialpad.binding.DialpadButtonsBinding;
import dialpad.binding.DialpadBindingImpl;
import dialpad.binding.DialpadCallAltBindingImpl;
import dialpad.binding.DialpadCallBindingImpl;
import dialpad.binding.DialpadCompactBindingImpl;
import dialpad.binding.DialpadLegacyBinding;
import dialpad.binding.DialpadNumberDisplayBindingImpl;
import dialpad.binding.DialpadTabletBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to the binding classes of this module and delegates unknown layouts to
 * the mappers returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutIds;

  static {
    // Capacity 8 matches the eight layouts registered below; each gets a positive local id used as
    // the switch key in getDataBinder.
    layoutIds = new SparseIntArray(8);

    layoutIds.put(BindingIds2.call_base, 1);

    layoutIds.put(BindingIds2.call_control_buttons, 2);

    layoutIds.put(BindingIds2.call_inbound_fragment, 3);

    layoutIds.put(BindingIds2.call_outbound_fragment, 4);

    layoutIds.put(BindingIds2.dialpad_component, 5);

    layoutIds.put(BindingIds2.dialpad_fragment, 6);

    layoutIds.put(BindingIds2.dialpad_number_display_component, 7);

    layoutIds.put(BindingIds2.dtmf_pad, 8);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 19 equals the number of mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.adc_core.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.animation.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.atoms.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.atoms_device_icons.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.atoms_icons.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.avm_qr_code_scanner.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.boxlogin.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.boxsearch.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.boxutils.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.fds_symbols.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.hintcard.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.preferences.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.utils.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.validation.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.wizard.DataBinderMapperImpl());
    result.add(new de.zalriza.android.core.DataBinderMapperImpl());
    result.add(new de.zalriza.android.fundamentals.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an unregistered id, so the positive check below treats 0 as
    // "not ours" and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource qualifier folder and layout variant the view was inflated from,
      // and selects which binding class to build.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/call_base_0".equals(tag)) {
            return new CallItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_base is invalid. Received: " + tag);
        }
        case  2: {
          // The layout-small variant gets a different binding class than the default folder, so
          // the qualifier in the tag must match exactly.
          if ("layout-small/call_control_buttons_0".equals(tag)) {
            return new CallActionsBinding(bindingComponent, view);
          }
          if ("layout/call_control_buttons_0".equals(tag)) {
            return new CallControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_control_buttons is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/call_inbound_fragment_0".equals(tag)) {
            return new CallHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_inbound_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/call_outbound_fragment_0".equals(tag)) {
            return new CallFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_outbound_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout-small/dialpad_component_0".equals(tag)) {
            return new DialpadLegacyBinding(bindingComponent, view);
          }
          if ("layout/dialpad_component_0".equals(tag)) {
            return new DialpadButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialpad_component is invalid. Received: " + tag);
        }
        case  6: {
          // Three variants exist for dialpad_fragment: small, default and land, each with its own
          // binding class.
          if ("layout-small/dialpad_fragment_0".equals(tag)) {
            return new DialpadCompactBindingImpl(bindingComponent, view);
          }
          if ("layout/dialpad_fragment_0".equals(tag)) {
            return new DialpadBindingImpl(bindingComponent, view);
          }
          if ("layout-land/dialpad_fragment_0".equals(tag)) {
            return new DialpadTabletBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialpad_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dialpad_number_display_component_0".equals(tag)) {
            return new DialpadNumberDisplayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialpad_number_display_component is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout-small/dtmf_pad_0".equals(tag)) {
            return new DialpadCallAltBindingImpl(bindingComponent, view);
          }
          if ("layout/dtmf_pad_0".equals(tag)) {
            return new DialpadCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dtmf_pad is invalid. Received: " + tag);
        }
      }
    }
    // Returning null lets the caller try the dependency mappers for layouts this module does not
    // register.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array yields null before the lookup, so views[0] is never read out of
    // bounds.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; no layout here is bound from multiple root views, so
      // a registered id still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
