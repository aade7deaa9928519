/*
 * Binds the network_device_card layout to its generated binding class for Android data binding.
 * The static table maps the global layout resource id to a local index. getDataBinder looks up
 * that index, checks the root view's tag and builds the binding, and it returns null for layout
 * ids not in the table. collectDependencies lists the mappers of the libraries this module depends
 * on, and getLayoutId maps a tag back to the layout id.
 */
package de.zalriza.android.networkdevicecard;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.android.networkdevicecard.databinding.NetworkDeviceCardBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not in this table.
   */
  private static final int LAYOUT_NETWORKDEVICECARD = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(Layouts.network_device_card, LAYOUT_NETWORKDEVICECARD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.actioncard.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag throws a RuntimeException; a view tagged with any other string throws
      // IllegalArgumentException in the case below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_NETWORKDEVICECARD: {
          if ("layout/network_device_card_0".equals(tag)) {
            return new NetworkDeviceCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for network_device_card is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // No layout here has a multi-view binding, so a known id with a tagged first view still ends
    // at return null; only a missing tag throws.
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
    // Only this exact tag is recognised; any other tag, null included, gives 0 because equals on
    // the literal is false for null.
    if ("layout/network_device_card_0".equals(tag)) {
      return Layouts.network_device_card;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
