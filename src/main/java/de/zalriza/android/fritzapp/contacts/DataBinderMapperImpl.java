/*
 * Connects the fifteen contacts layouts to their binding classes and back again. Two static tables
 * are filled at class load: layoutIds turns each ContactsLayoutIds value into a local key from 1
 * to 15, and LAYOUTS_BY_TAG turns each root tag string into the same ContactsLayoutIds value.
 * getDataBinder uses the first table plus the root view's tag to choose and build a binding, and
 * getLayoutId answers from the second. convertBrIdToString maps three ContactsConstants values to
 * names, and collectDependencies lists only the base adapters mapper.
 */
package de.zalriza.android.fritzapp.contacts;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.contacts.binding.ContactCardBinding2;
import app.contacts.binding.ContactSummaryBinding;
import app.contacts.binding.ContactsListBindingImpl;
import app.contacts.binding.DoorBellCollapsedContentBindingImpl;
import app.contacts.binding.DoorBellContactsBinding;
import app.contacts.binding.DoorBellExpandedContentBindingImpl;
import app.contacts.binding.DoorBellImageBindingImpl;
import app.contacts.binding.DoorBellVideoBindingImpl;
import app.contacts.binding.ExpandableItemBindingImpl;
import app.contacts.binding.ExpandedContactBinding;
import app.contacts.binding.InternalNumbersBindingImpl;
import app.contacts.binding.InternalNumbersContactsBinding;
import app.contacts.binding.ProgressBarBindingImpl;
import app.contacts.binding.SectionHeaderBinding;
import app.contacts.binding.TitledContentBinding2;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single add. Unlike the other mappers shown, this one lists no
        // module mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Local keys run from 1 to 15 and must stay above 0, because SparseIntArray.get answers 0 for
     * an unknown layout id and getDataBinder treats 0 as another module's layout. Each key needs
     * both a put below and a case in getDataBinder; a key with a put but no case makes lookups for
     * its layout return null.
     */
    private static final int LAYOUT_ACTIVITYDOORBELLVIDEO = 1;

    private static final int LAYOUT_CONTACTSFRAGMENT = 2;

    private static final int LAYOUT_DOORBELLVIDEOFRAGMENT = 3;

    private static final int LAYOUT_LISTITEMCONTACTS = 4;

    private static final int LAYOUT_LISTITEMCONTACTSCOLLAPSEDCONTENT = 5;

    private static final int LAYOUT_LISTITEMCONTACTSEXPANDEDCONTENT = 6;

    private static final int LAYOUT_LISTITEMCONTACTSSECTIONHEADER = 7;

    private static final int LAYOUT_LISTITEMCONTACTSTITLEDCONTENT = 8;

    private static final int LAYOUT_LISTITEMDOORBELLCONTACTS = 9;

    private static final int LAYOUT_LISTITEMDOORBELLCONTACTSCOLLAPSEDCONTENT = 10;

    private static final int LAYOUT_LISTITEMDOORBELLCONTACTSEXPANDEDCONTENT = 11;

    private static final int LAYOUT_LISTITEMINTERNNUMBERS = 12;

    private static final int LAYOUT_LISTITEMINTERNNUMBERSCOLLAPSEDCONTENT = 13;

    private static final int LAYOUT_LISTITEMINTERNNUMBERSEXPANDEDCONTENT = 14;

    private static final int LAYOUT_LISTITEMPROGRESSBAR = 15;

    /**
     * Capacity 15 fits the fifteen puts, so the array does not grow while the static block runs.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(15);

    static {
        // Each put links one ContactsLayoutIds value to a local key. If two of those values were
        // equal, the later put would overwrite the earlier one, and that layout would bind through
        // the wrong case.
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.activityDoorbellVideoId, LAYOUT_ACTIVITYDOORBELLVIDEO);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.contactsFragmentId, LAYOUT_CONTACTSFRAGMENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.doorbellVideoFragmentId, LAYOUT_DOORBELLVIDEOFRAGMENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemContactsId, LAYOUT_LISTITEMCONTACTS);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemContactsCollapsedContentId, LAYOUT_LISTITEMCONTACTSCOLLAPSEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemContactsExpandedContentId, LAYOUT_LISTITEMCONTACTSEXPANDEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemContactsSectionHeaderId, LAYOUT_LISTITEMCONTACTSSECTIONHEADER);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemContactsTitledContentId, LAYOUT_LISTITEMCONTACTSTITLEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemDoorbellContactsId, LAYOUT_LISTITEMDOORBELLCONTACTS);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemDoorbellContactsCollapsedContentId, LAYOUT_LISTITEMDOORBELLCONTACTSCOLLAPSEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemDoorbellContactsExpandedContentId, LAYOUT_LISTITEMDOORBELLCONTACTSEXPANDEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemInternNumbersId, LAYOUT_LISTITEMINTERNNUMBERS);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemInternNumbersCollapsedContentId, LAYOUT_LISTITEMINTERNNUMBERSCOLLAPSEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemInternNumbersExpandedContentId, LAYOUT_LISTITEMINTERNNUMBERSEXPANDEDCONTENT);
        layoutIds.put(de.zalriza.android.fritzapp.contacts.ContactsLayoutIds.listItemProgressBarId, LAYOUT_LISTITEMPROGRESSBAR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, ContactsLayoutIds.listItemProgressBarId gives 15. A layout id from another
        // module gives 0, so the method returns null and never reads the tag.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout known to this module requires a tag, and an untagged root throws
            // RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows the same pattern: the tag must equal that layout's own literal,
            // or an IllegalArgumentException reports the tag received. A binding class is not
            // always named like its layout; doorbell_video_fragment, for instance, builds
            // DoorBellImageBindingImpl, so read each case rather than inferring from names.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDOORBELLVIDEO: {
                    if ("layout/activity_doorbell_video_0".equals(tag)) {
                        return new DoorBellVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_doorbell_video is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTACTSFRAGMENT: {
                    if ("layout/contacts_fragment_0".equals(tag)) {
                        return new ContactsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for contacts_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_DOORBELLVIDEOFRAGMENT: {
                    if ("layout/doorbell_video_fragment_0".equals(tag)) {
                        return new DoorBellImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for doorbell_video_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCONTACTS: {
                    if ("layout/list_item_contacts_0".equals(tag)) {
                        return new ContactCardBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCONTACTSCOLLAPSEDCONTENT: {
                    if ("layout/list_item_contacts_collapsed_content_0".equals(tag)) {
                        return new ContactSummaryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_contacts_collapsed_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCONTACTSEXPANDEDCONTENT: {
                    if ("layout/list_item_contacts_expanded_content_0".equals(tag)) {
                        return new ExpandedContactBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_contacts_expanded_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCONTACTSSECTIONHEADER: {
                    if ("layout/list_item_contacts_section_header_0".equals(tag)) {
                        return new SectionHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_contacts_section_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCONTACTSTITLEDCONTENT: {
                    if ("layout/list_item_contacts_titled_content_0".equals(tag)) {
                        return new TitledContentBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_contacts_titled_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMDOORBELLCONTACTS: {
                    if ("layout/list_item_doorbell_contacts_0".equals(tag)) {
                        return new DoorBellContactsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_doorbell_contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMDOORBELLCONTACTSCOLLAPSEDCONTENT: {
                    if ("layout/list_item_doorbell_contacts_collapsed_content_0".equals(tag)) {
                        return new DoorBellCollapsedContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_doorbell_contacts_collapsed_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMDOORBELLCONTACTSEXPANDEDCONTENT: {
                    if ("layout/list_item_doorbell_contacts_expanded_content_0".equals(tag)) {
                        return new DoorBellExpandedContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_doorbell_contacts_expanded_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMINTERNNUMBERS: {
                    if ("layout/list_item_intern_numbers_0".equals(tag)) {
                        return new InternalNumbersContactsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_intern_numbers is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMINTERNNUMBERSCOLLAPSEDCONTENT: {
                    if ("layout/list_item_intern_numbers_collapsed_content_0".equals(tag)) {
                        return new InternalNumbersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_intern_numbers_collapsed_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMINTERNNUMBERSEXPANDEDCONTENT: {
                    if ("layout/list_item_intern_numbers_expanded_content_0".equals(tag)) {
                        return new ExpandableItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_intern_numbers_expanded_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMPROGRESSBAR: {
                    // Trace: key 15 with tag layout/list_item_progress_bar_0 returns a new
                    // ProgressBarBindingImpl. The same key with tag layout/contacts_fragment_0
                    // throws, because each case accepts only its own tag.
                    if ("layout/list_item_progress_bar_0".equals(tag)) {
                        return new ProgressBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_progress_bar is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids outside the table, since every mapped key has a case that
        // either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns early, so views[0] is never read from a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. A known layout with a tag still returns null,
            // and for an unknown layout the views are never inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    /**
     * Finds a layout of this module by the tag on its root, "layout/NAME_0".
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag answers 0 at once, the same value an unmatched tag gets.
        if (tag == null) {
            return 0;
        }
        // The result is unboxed only after the null test, so an unknown tag gives 0 instead of a
        // NullPointerException. For example, layout/contacts_fragment_0 returns
        // ContactsLayoutIds.contactsFragmentId, while layout/unknown_0 returns 0.
        Integer layoutId = LAYOUTS_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Switch labels must be distinct compile-time constants. ContactsConstants holds 0, 12 and
        // 24, and thirdIndent is derived from secondIndent, so changing secondIndent moves both
        // labels; making any two equal stops this from compiling.
        switch (localId) {
            // For example, localId 12 returns expanded, 24 returns viewModel, and 5 or any other
            // unlisted id returns null.
            case ContactsConstants.firstIndent: return "_all";
            case ContactsConstants.secondIndent: return "expanded";
            case ContactsConstants.thirdIndent: return "viewModel";
            default: return null;
        }
    }

    /**
     * Although declared after the methods, this map is filled during class initialization, before
     * any instance method can run. The static block below must stay after this declaration,
     * because naming the field by its simple name earlier in a static initializer is an illegal
     * forward reference.
     */
    private static final java.util.Map<String, Integer> LAYOUTS_BY_TAG = new java.util.HashMap<>();

    static {
        // These keys repeat the tag literals tested in getDataBinder, and the values repeat the
        // keys of layoutIds. A renamed layout needs the same change in all three places, or
        // getLayoutId and getDataBinder will disagree.
        LAYOUTS_BY_TAG.put("layout/activity_doorbell_video_0", ContactsLayoutIds.activityDoorbellVideoId);
        LAYOUTS_BY_TAG.put("layout/contacts_fragment_0", ContactsLayoutIds.contactsFragmentId);
        LAYOUTS_BY_TAG.put("layout/doorbell_video_fragment_0", ContactsLayoutIds.doorbellVideoFragmentId);
        LAYOUTS_BY_TAG.put("layout/list_item_contacts_0", ContactsLayoutIds.listItemContactsId);
        LAYOUTS_BY_TAG.put("layout/list_item_contacts_collapsed_content_0", ContactsLayoutIds.listItemContactsCollapsedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_contacts_expanded_content_0", ContactsLayoutIds.listItemContactsExpandedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_contacts_section_header_0", ContactsLayoutIds.listItemContactsSectionHeaderId);
        LAYOUTS_BY_TAG.put("layout/list_item_contacts_titled_content_0", ContactsLayoutIds.listItemContactsTitledContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_doorbell_contacts_0", ContactsLayoutIds.listItemDoorbellContactsId);
        LAYOUTS_BY_TAG.put("layout/list_item_doorbell_contacts_collapsed_content_0", ContactsLayoutIds.listItemDoorbellContactsCollapsedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_doorbell_contacts_expanded_content_0", ContactsLayoutIds.listItemDoorbellContactsExpandedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_intern_numbers_0", ContactsLayoutIds.listItemInternNumbersId);
        LAYOUTS_BY_TAG.put("layout/list_item_intern_numbers_collapsed_content_0", ContactsLayoutIds.listItemInternNumbersCollapsedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_intern_numbers_expanded_content_0", ContactsLayoutIds.listItemInternNumbersExpandedContentId);
        LAYOUTS_BY_TAG.put("layout/list_item_progress_bar_0", ContactsLayoutIds.listItemProgressBarId);
    }
}
