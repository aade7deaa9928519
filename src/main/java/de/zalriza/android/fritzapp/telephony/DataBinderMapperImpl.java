/*
 * Maps this module's data-binding layouts to generated binding classes for the androidx
 * data-binding runtime. getLayoutId turns a view tag such as "layout-land/dialpad_fragment_0" into
 * its R.layout id. getDataBinder takes such an id and converts it through the static layoutIds
 * table to a local index from 1 to 8. It then picks a binding class by the view's exact tag, so
 * one layout can yield a different binding per resource folder. convertBrIdToString names binding
 * variable ids, and collectDependencies adds the base adapters' mapper.
 */
package de.zalriza.android.fritzapp.telephony;

import de.zalriza.android.fritzapp.R;
import generated.BindingKeys;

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

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id of this mapper to a local index 1–8 used by getDataBinder's switch;
   * SparseIntArray.get returns 0 for any other id, which is why callers test for a value above 0.
   */
  private static final SparseIntArray layoutIds;

  static {
    // The capacity of 8 matches the eight put calls below.
    layoutIds = new SparseIntArray(8);

    layoutIds.put(R.layout.call_base, 1);

    layoutIds.put(R.layout.call_control_buttons, 2);

    layoutIds.put(R.layout.call_inbound_fragment, 3);

    layoutIds.put(R.layout.call_outbound_fragment, 4);

    layoutIds.put(R.layout.dialpad_component, 5);

    layoutIds.put(R.layout.dialpad_fragment, 6);

    layoutIds.put(R.layout.dialpad_number_display_component, 7);

    layoutIds.put(R.layout.dtmf_pad, 8);
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag of another folder variant (layout-small, layout-land) names the same layout.
    if (tag == null || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
      return 0;
    }
    // Drops everything through the first '/' and the trailing "_0", so "layout-small/dtmf_pad_0"
    // becomes "dtmf_pad" and returns R.layout.dtmf_pad.
    switch (tag.substring(tag.indexOf('/') + 1, tag.length() - 2)) {
      case "call_base": return R.layout.call_base;
      case "call_control_buttons": return R.layout.call_control_buttons;
      case "call_inbound_fragment": return R.layout.call_inbound_fragment;
      case "call_outbound_fragment": return R.layout.call_outbound_fragment;
      case "dialpad_component": return R.layout.dialpad_component;
      case "dialpad_fragment": return R.layout.dialpad_fragment;
      case "dialpad_number_display_component": return R.layout.dialpad_number_display_component;
      case "dtmf_pad": return R.layout.dtmf_pad;
      // A tag of the accepted shape with an unlisted name, such as "layout/other_0", also gives 0.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The case labels need the BindingKeys fields to be distinct compile-time constants; any id
    // not listed returns null.
    switch (localId) {
      case BindingKeys._all: return "_all";
      case BindingKeys.call: return "call";
      case BindingKeys.state: return "state";
      case BindingKeys.viewModel: return "viewModel";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The generic adapters' mapper; the other modules' bindings are joined by the app's root
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An id missing from layoutIds reads back as 0, skips the whole block and returns null at the
    // end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without a tag the folder variant cannot be chosen, so a known layout with an untagged
        // view throws.
        throw new RuntimeException("view must have a tag");
      }
      // Tags are compared with equals against String literals, so a non-String tag matches no
      // branch and reaches the IllegalArgumentException. Only the folder variants listed in each
      // case give a binding, though getLayoutId accepts any folder prefix:
      // "layout-w600dp/dialpad_fragment_0" maps to an id there but throws here.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/call_base_0".equals(tag)) {
            return new CallItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_base is invalid. Received: " + tag);
        }
        case  2: {
          // The two folder variants of call_control_buttons build different classes: layout-small
          // gives CallActionsBinding and layout gives CallControlsBinding.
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
          // dialpad_fragment has three variants, and the layout-small, layout and layout-land tags
          // each produce their own binding class.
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
    // Reached only when layoutId is not in layoutIds, since every index stored there has a case
    // above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the table lookup.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked: an untagged first view of a known layout throws, and
      // every other path returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
