/*
 * Maps two layouts, log_activity and log_list_entry, to their generated binding classes for the
 * androidx data-binding runtime. getLayoutId accepts only the exact "layout/<name>_0" tags.
 * getDataBinder turns an R.layout id into local index 1 or 2 through layoutIds, checks the view's
 * tag and builds the matching binding. convertBrIdToString names binding variable ids, and
 * collectDependencies adds the base adapters' mapper.
 */
package de.zalriza.android.fundamentals;

import fundamentalsbinding.LogActivityBinding;
import fundamentalsbinding.LogListEntryBinding;

import de.zalriza.android.fritzapp.R;
import generated.BindingKeys;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes for the two layouts; any other id reads back as 0 and makes getDataBinder return
   * null.
   */
  private static final SparseIntArray layoutIds;

  static {
    layoutIds = new SparseIntArray(2);

    layoutIds.put(R.layout.log_activity, 1);

    layoutIds.put(R.layout.log_list_entry, 2);
  }

  @Override
  public int getLayoutId(String tag) {
    // Only exact tags from the plain layout folder match, so "layout-land/log_activity_0" or a
    // null tag returns 0.
    if ("layout/log_activity_0".equals(tag)) {
      return R.layout.log_activity;
    }
    if ("layout/log_list_entry_0".equals(tag)) {
      return R.layout.log_list_entry;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id outside the five listed constants returns null.
    switch (localId) {
      case BindingKeys._all: return "_all";
      case BindingKeys.adapter: return "adapter";
      case BindingKeys.lastIndex: return "lastIndex";
      case BindingKeys.logListEntry: return "logListEntry";
      case BindingKeys.viewModel: return "viewModel";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds only the base adapters' mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException; after that, each layout accepts only its single
      // literal tag, so any other tag or any non-String tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/log_activity_0".equals(tag)) {
            return new LogActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for log_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/log_list_entry_0".equals(tag)) {
            return new LogListEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for log_list_entry is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layoutId missing from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Every path returns null; the only exception comes when views[0] of a known layout has no
    // tag.
    if (views == null || views.length == 0) {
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
}
