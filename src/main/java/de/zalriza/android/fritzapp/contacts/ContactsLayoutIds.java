/*
 * Plain int copies of R.layout values. Fields that alias each other hold equal ints, so a
 * comparison of ids cannot tell which name was used. The snake_case fields repeat the layout names
 * themselves.
 */
package de.zalriza.android.fritzapp.contacts;

import de.zalriza.android.fritzapp.R;

/**
 * Layouts of the contacts screen. The list items go by their layout name, by the name of the item
 * they show and by the name the binding mapper uses; each name points at one layout.
 */
public final class ContactsLayoutIds {
    /**
     * contactsFragmentId is the screen's layout; DoorBellVideoFragment inflates
     * doorbellVideoFragmentId.
     */
    public static final int contactsFragmentId = R.layout.contacts_fragment;
    /**
     * Both names hold the door phone activity's layout.
     */
    public static final int activityDoorbellVideoId = R.layout.activity_doorbell_video;
    public static final int doorBellVideo = R.layout.activity_doorbell_video;
    public static final int doorbellVideoFragmentId = R.layout.doorbell_video_fragment;

    /**
     * A contact item comes as three layouts, the outer item plus its collapsed and expanded
     * contents, each under two names.
     */
    public static final int contactItem = R.layout.list_item_contacts;
    public static final int listItemContactsId = R.layout.list_item_contacts;
    public static final int list_item_contacts_collapsed_content = R.layout.list_item_contacts_collapsed_content;
    public static final int listItemContactsCollapsedContentId = R.layout.list_item_contacts_collapsed_content;
    public static final int list_item_contacts_expanded_content = R.layout.list_item_contacts_expanded_content;
    public static final int listItemContactsExpandedContentId = R.layout.list_item_contacts_expanded_content;

    /**
     * Single-layout items: the section header, titled content and the loading progress row, each
     * under two names.
     */
    public static final int sectionHeader = R.layout.list_item_contacts_section_header;
    public static final int listItemContactsSectionHeaderId = R.layout.list_item_contacts_section_header;
    public static final int titledContentItem = R.layout.list_item_contacts_titled_content;
    public static final int listItemContactsTitledContentId = R.layout.list_item_contacts_titled_content;
    public static final int progressBar = R.layout.list_item_progress_bar;
    public static final int listItemProgressBarId = R.layout.list_item_progress_bar;

    /**
     * Door phone items follow the same outer, collapsed and expanded scheme as contacts.
     */
    public static final int doorBellItem = R.layout.list_item_doorbell_contacts;
    public static final int listItemDoorbellContactsId = R.layout.list_item_doorbell_contacts;
    public static final int list_item_doorbell_contacts_collapsed_content = R.layout.list_item_doorbell_contacts_collapsed_content;
    public static final int listItemDoorbellContactsCollapsedContentId = R.layout.list_item_doorbell_contacts_collapsed_content;
    public static final int list_item_doorbell_contacts_expanded_content = R.layout.list_item_doorbell_contacts_expanded_content;
    public static final int listItemDoorbellContactsExpandedContentId = R.layout.list_item_doorbell_contacts_expanded_content;

    /**
     * The internal numbers items follow that scheme too.
     */
    public static final int internalNumbers = R.layout.list_item_intern_numbers;
    public static final int listItemInternNumbersId = R.layout.list_item_intern_numbers;
    public static final int list_item_intern_numbers_collapsed_content = R.layout.list_item_intern_numbers_collapsed_content;
    public static final int listItemInternNumbersCollapsedContentId = R.layout.list_item_intern_numbers_collapsed_content;
    public static final int list_item_intern_numbers_expanded_content = R.layout.list_item_intern_numbers_expanded_content;
    public static final int listItemInternNumbersExpandedContentId = R.layout.list_item_intern_numbers_expanded_content;

    /**
     * The phone book chooser's form.
     */
    public static final int contactFormLayoutId = R.layout.phonebook_chooser_form;
}
