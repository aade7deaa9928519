/*
 * Binds the 24 layouts of this module to their generated binding classes for Android data binding.
 * The static block fills layoutIds, keyed by global layout resource id and holding a local index
 * from 1 to 24. getDataBinder looks up that index, checks the root view's tag and builds the
 * matching binding. For two layouts, a tag beginning with layout-land/ selects a separate
 * landscape class. collectDependencies names the mappers of the libraries this module depends on,
 * getLayoutId maps tags back to layout ids, and convertBrIdToString delegates to another mapper.
 */
package de.zalriza.fundamentals;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zalriza.fundamentals.databinding.BoxListItemBinding;
import de.zalriza.fundamentals.databinding.BoxLoginDialogBinding;
import de.zalriza.fundamentals.databinding.BoxLoginFormBinding;
import de.zalriza.fundamentals.databinding.BoxLoginFragmentBinding;
import de.zalriza.fundamentals.databinding.BoxLoginFragmentLandBinding;
import de.zalriza.fundamentals.databinding.BoxSearchErrorFragmentBinding;
import de.zalriza.fundamentals.databinding.BoxSearchErrorFragmentLandBinding;
import de.zalriza.fundamentals.databinding.FeedbackActivityLegacyBinding;
import de.zalriza.fundamentals.databinding.MessageBarFragmentBinding;
import de.zalriza.fundamentals.databinding.S1SwitchWithProgressCycleBinding;
import de.zalriza.fundamentals.databinding.S2InfoCardBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryAppMessageBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryBoxMessageBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryDateBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryGenericBinding;
import de.zalriza.fundamentals.databinding.FeedbackFragmentBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryIconBinding;
import de.zalriza.fundamentals.databinding.FeedbackWithAppDataActivityLegacyBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryShowOldEntriesButtonBinding;
import de.zalriza.fundamentals.databinding.ListItemSwitchWithLabelBigBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryTamAugmentationBinding;
import de.zalriza.fundamentals.databinding.ListItemSwitchWithLabelBinding;
import de.zalriza.fundamentals.databinding.TimelineEntryWelcomeBinding;
import de.zalriza.fundamentals.databinding.LogActivityBinding;
import de.zalriza.fundamentals.databinding.TimelineFilterEntryBinding;
import de.zalriza.fundamentals.databinding.LogListEntryBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * for layouts not in this table. Adding a layout takes a new constant here, a put in the static
   * block, a case in getDataBinder and its tags in getLayoutId.
   */
  private static final int LAYOUT_BOXLISTITEM = 1;

  private static final int LAYOUT_BOXLOGINDIALOG = 2;

  private static final int LAYOUT_BOXLOGINFORM = 3;

  private static final int LAYOUT_BOXLOGINFRAGMENT = 4;

  private static final int LAYOUT_BOXSEARCHERRORFRAGMENT = 5;

  private static final int LAYOUT_FEEDBACKACTIVITYLEGACY = 6;

  private static final int LAYOUT_FEEDBACKFRAGMENT = 7;

  private static final int LAYOUT_FEEDBACKWITHAPPDATAACTIVITYLEGACY = 8;

  private static final int LAYOUT_LISTITEMSWITCHWITHLABEL = 9;

  private static final int LAYOUT_LISTITEMSWITCHWITHLABELBIG = 10;

  private static final int LAYOUT_LOGACTIVITY = 11;

  private static final int LAYOUT_LOGLISTENTRY = 12;

  private static final int LAYOUT_MESSAGEBARFRAGMENT = 13;

  private static final int LAYOUT_S1SWITCHWITHPROGRESSCYCLE = 14;

  private static final int LAYOUT_S2INFOCARD = 15;

  private static final int LAYOUT_TIMELINEENTRYAPPMESSAGE = 16;

  private static final int LAYOUT_TIMELINEENTRYBOXMESSAGE = 17;

  private static final int LAYOUT_TIMELINEENTRYDATE = 18;

  private static final int LAYOUT_TIMELINEENTRYGENERIC = 19;

  private static final int LAYOUT_TIMELINEENTRYICON = 20;

  private static final int LAYOUT_TIMELINEENTRYSHOWOLDENTRIESBUTTON = 21;

  private static final int LAYOUT_TIMELINEENTRYTAMAUGMENTATION = 22;

  private static final int LAYOUT_TIMELINEENTRYWELCOME = 23;

  private static final int LAYOUT_TIMELINEFILTERENTRY = 24;

  /**
   * The capacity of 24 matches the number of puts below; the array grows if more are added.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(24);

  static {
    // Keys are the global layout resource ids and values the local indices; a layout left out here
    // is never bound, because the lookup returns 0 and getDataBinder skips its switch.
    layoutIds.put(Layouts.box_list_item, LAYOUT_BOXLISTITEM);
    layoutIds.put(Layouts.box_login_dialog, LAYOUT_BOXLOGINDIALOG);
    layoutIds.put(Layouts.box_login_form, LAYOUT_BOXLOGINFORM);
    layoutIds.put(Layouts.box_login_fragment, LAYOUT_BOXLOGINFRAGMENT);
    layoutIds.put(Layouts.box_search_error_fragment, LAYOUT_BOXSEARCHERRORFRAGMENT);
    layoutIds.put(Layouts.feedback_activity_legacy, LAYOUT_FEEDBACKACTIVITYLEGACY);
    layoutIds.put(Layouts.feedback_fragment, LAYOUT_FEEDBACKFRAGMENT);
    layoutIds.put(Layouts.feedback_with_app_data_activity_legacy, LAYOUT_FEEDBACKWITHAPPDATAACTIVITYLEGACY);
    layoutIds.put(Layouts.list_item_switch_with_label, LAYOUT_LISTITEMSWITCHWITHLABEL);
    layoutIds.put(Layouts.list_item_switch_with_label_big, LAYOUT_LISTITEMSWITCHWITHLABELBIG);
    layoutIds.put(Layouts.log_activity, LAYOUT_LOGACTIVITY);
    layoutIds.put(Layouts.log_list_entry, LAYOUT_LOGLISTENTRY);
    layoutIds.put(Layouts.message_bar_fragment, LAYOUT_MESSAGEBARFRAGMENT);
    layoutIds.put(Layouts.s1_switch_with_progress_cycle, LAYOUT_S1SWITCHWITHPROGRESSCYCLE);
    layoutIds.put(Layouts.s2_info_card, LAYOUT_S2INFOCARD);
    layoutIds.put(Layouts.timeline_entry_app_message, LAYOUT_TIMELINEENTRYAPPMESSAGE);
    layoutIds.put(Layouts.timeline_entry_box_message, LAYOUT_TIMELINEENTRYBOXMESSAGE);
    layoutIds.put(Layouts.timeline_entry_date, LAYOUT_TIMELINEENTRYDATE);
    layoutIds.put(Layouts.timeline_entry_generic, LAYOUT_TIMELINEENTRYGENERIC);
    layoutIds.put(Layouts.timeline_entry_icon, LAYOUT_TIMELINEENTRYICON);
    layoutIds.put(Layouts.timeline_entry_show_old_entries_button, LAYOUT_TIMELINEENTRYSHOWOLDENTRIESBUTTON);
    layoutIds.put(Layouts.timeline_entry_tam_augmentation, LAYOUT_TIMELINEENTRYTAMAUGMENTATION);
    layoutIds.put(Layouts.timeline_entry_welcome, LAYOUT_TIMELINEENTRYWELCOME);
    layoutIds.put(Layouts.timeline_filter_entry, LAYOUT_TIMELINEFILTERENTRY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.actioncard.DataBinderMapperImpl());
    result.add(new de.zalriza.android.adc.molecules.DataBinderMapperImpl());
    // The networkdevicecard mapper is listed here as well as the three libraries it depends on
    // itself.
    result.add(new de.zalriza.android.networkdevicecard.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id not put in the static block yields 0, so the whole switch is skipped and the
    // method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag throws a RuntimeException before any case runs; a tag that matches no string
      // in its case throws IllegalArgumentException naming the layout and the received tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case either returns a binding or throws, so control never falls through to the
        // next case. For example, the log_activity layout id with the tag "layout/log_activity_0"
        // yields a LogActivityBinding, and the same id with any other tag throws.
        case  LAYOUT_BOXLISTITEM: {
          if ("layout/box_list_item_0".equals(tag)) {
            return new BoxListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for box_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOXLOGINDIALOG: {
          if ("layout/box_login_dialog_0".equals(tag)) {
            return new BoxLoginDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for box_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BOXLOGINFORM: {
          if ("layout/box_login_form_0".equals(tag)) {
            return new BoxLoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for box_login_form is invalid. Received: " + tag);
        }
        case  LAYOUT_BOXLOGINFRAGMENT: {
          // One layout id has two accepted tags, so the tag alone decides whether the landscape
          // class or the default class is built.
          if ("layout-land/box_login_fragment_0".equals(tag)) {
            return new BoxLoginFragmentLandBinding(bindingComponent, view);
          }
          if ("layout/box_login_fragment_0".equals(tag)) {
            return new BoxLoginFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for box_login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BOXSEARCHERRORFRAGMENT: {
          // Same two-tag choice as box_login_fragment: the landscape tag builds the Land class,
          // and the default tag builds the plain one.
          if ("layout-land/box_search_error_fragment_0".equals(tag)) {
            return new BoxSearchErrorFragmentLandBinding(bindingComponent, view);
          }
          if ("layout/box_search_error_fragment_0".equals(tag)) {
            return new BoxSearchErrorFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for box_search_error_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKACTIVITYLEGACY: {
          if ("layout/feedback_activity_legacy_0".equals(tag)) {
            return new FeedbackActivityLegacyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity_legacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKFRAGMENT: {
          if ("layout/feedback_fragment_0".equals(tag)) {
            return new FeedbackFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKWITHAPPDATAACTIVITYLEGACY: {
          if ("layout/feedback_with_app_data_activity_legacy_0".equals(tag)) {
            return new FeedbackWithAppDataActivityLegacyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_with_app_data_activity_legacy is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSWITCHWITHLABEL: {
          if ("layout/list_item_switch_with_label_0".equals(tag)) {
            return new ListItemSwitchWithLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_switch_with_label is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSWITCHWITHLABELBIG: {
          if ("layout/list_item_switch_with_label_big_0".equals(tag)) {
            return new ListItemSwitchWithLabelBigBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_switch_with_label_big is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGACTIVITY: {
          if ("layout/log_activity_0".equals(tag)) {
            return new LogActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for log_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGLISTENTRY: {
          if ("layout/log_list_entry_0".equals(tag)) {
            return new LogListEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for log_list_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEBARFRAGMENT: {
          if ("layout/message_bar_fragment_0".equals(tag)) {
            return new MessageBarFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for message_bar_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_S1SWITCHWITHPROGRESSCYCLE: {
          if ("layout/s1_switch_with_progress_cycle_0".equals(tag)) {
            return new S1SwitchWithProgressCycleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s1_switch_with_progress_cycle is invalid. Received: " + tag);
        }
        case  LAYOUT_S2INFOCARD: {
          if ("layout/s2_info_card_0".equals(tag)) {
            return new S2InfoCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for s2_info_card is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYAPPMESSAGE: {
          if ("layout/timeline_entry_app_message_0".equals(tag)) {
            return new TimelineEntryAppMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_app_message is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYBOXMESSAGE: {
          if ("layout/timeline_entry_box_message_0".equals(tag)) {
            return new TimelineEntryBoxMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_box_message is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYDATE: {
          if ("layout/timeline_entry_date_0".equals(tag)) {
            return new TimelineEntryDateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_date is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYGENERIC: {
          if ("layout/timeline_entry_generic_0".equals(tag)) {
            return new TimelineEntryGenericBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_generic is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYICON: {
          if ("layout/timeline_entry_icon_0".equals(tag)) {
            // This binding class is built from a View array, so the single root view is wrapped in
            // a one-element array; the array overload below builds the same class.
            return new TimelineEntryIconBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for timeline_entry_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYSHOWOLDENTRIESBUTTON: {
          if ("layout/timeline_entry_show_old_entries_button_0".equals(tag)) {
            return new TimelineEntryShowOldEntriesButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_show_old_entries_button is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYTAMAUGMENTATION: {
          if ("layout/timeline_entry_tam_augmentation_0".equals(tag)) {
            return new TimelineEntryTamAugmentationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_tam_augmentation is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEENTRYWELCOME: {
          if ("layout/timeline_entry_welcome_0".equals(tag)) {
            return new TimelineEntryWelcomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMELINEFILTERENTRY: {
          if ("layout/timeline_filter_entry_0".equals(tag)) {
            return new TimelineFilterEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for timeline_filter_entry is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for layout ids owned by other modules.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the other views are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only timeline_entry_icon is built from several root views; any other known layout with a
      // tagged first view skips the switch and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_TIMELINEENTRYICON: {
          if ("layout/timeline_entry_icon_0".equals(tag)) {
            return new TimelineEntryIconBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for timeline_entry_icon is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * The reverse of the tag checks in getDataBinder: the layout id for a root tag, 0 for a tag of
   * another module.
   */
  @Override
  public int getLayoutId(String tag) {
    // Switching on a null String throws NullPointerException, so null is turned into 0 before the
    // switch.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/box_list_item_0": return Layouts.box_list_item;
      case "layout/box_login_dialog_0": return Layouts.box_login_dialog;
      case "layout/box_login_form_0": return Layouts.box_login_form;
      // Both tags fall through to one return, so the landscape and default roots give the same
      // layout id; this mirrors the two-tag cases in getDataBinder.
      case "layout-land/box_login_fragment_0":
      case "layout/box_login_fragment_0": return Layouts.box_login_fragment;
      case "layout-land/box_search_error_fragment_0":
      case "layout/box_search_error_fragment_0": return Layouts.box_search_error_fragment;
      case "layout/feedback_activity_legacy_0": return Layouts.feedback_activity_legacy;
      case "layout/feedback_fragment_0": return Layouts.feedback_fragment;
      case "layout/feedback_with_app_data_activity_legacy_0": return Layouts.feedback_with_app_data_activity_legacy;
      case "layout/list_item_switch_with_label_0": return Layouts.list_item_switch_with_label;
      case "layout/list_item_switch_with_label_big_0": return Layouts.list_item_switch_with_label_big;
      case "layout/log_activity_0": return Layouts.log_activity;
      case "layout/log_list_entry_0": return Layouts.log_list_entry;
      case "layout/message_bar_fragment_0": return Layouts.message_bar_fragment;
      case "layout/s1_switch_with_progress_cycle_0": return Layouts.s1_switch_with_progress_cycle;
      case "layout/s2_info_card_0": return Layouts.s2_info_card;
      case "layout/timeline_entry_app_message_0": return Layouts.timeline_entry_app_message;
      case "layout/timeline_entry_box_message_0": return Layouts.timeline_entry_box_message;
      case "layout/timeline_entry_date_0": return Layouts.timeline_entry_date;
      case "layout/timeline_entry_generic_0": return Layouts.timeline_entry_generic;
      // Returns the id for timeline_entry_icon, the layout that the array overload of
      // getDataBinder builds from several views.
      case "layout/timeline_entry_icon_0": return Layouts.timeline_entry_icon;
      case "layout/timeline_entry_show_old_entries_button_0": return Layouts.timeline_entry_show_old_entries_button;
      case "layout/timeline_entry_tam_augmentation_0": return Layouts.timeline_entry_tam_augmentation;
      case "layout/timeline_entry_welcome_0": return Layouts.timeline_entry_welcome;
      case "layout/timeline_filter_entry_0": return Layouts.timeline_filter_entry;
      // Any tag not listed, including tags of dependency layouts, gives 0.
      default: return 0;
    }
  }

  /**
   * Names the ids as the built copy of this mapper does.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Builds a new mapper on each call and returns whatever that mapper gives for localId.
    return new de.zalriza.android.fundamentals.DataBinderMapperImpl().convertBrIdToString(localId);
  }
}
