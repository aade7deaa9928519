/*
 * Plain int fields copied from R.id, grouped by screen: the contacts screen, a contact card, the
 * door phone activity and the chooser form.
 */
package de.zalriza.android.fritzapp.contacts;

import de.zalriza.android.fritzapp.R;

/**
 * View and menu item ids of the contacts screen.
 */
public final class ContactViewIds {
    /**
     * The search action of the contacts screen's menu.
     */
    public static final int searchItemId = R.id.action_search;

    /**
     * The contacts screen's list, its message view, and the scrollbar that ContactsRecyclerView
     * drives.
     */
    public static final int contactsList = R.id.contacts_list;
    public static final int messageView = R.id.message_view;
    public static final int scrollbar = R.id.scrollbar;

    /**
     * Views inside an expandable contact card.
     */
    public static final int expandableCard = R.id.expandable_card;
    public static final int icon = R.id.icon;
    public static final int guideline = R.id.guideline;
    public static final int dividerGuideline = R.id.divider_guideline;
    public static final int phoneNumbersContainer = R.id.phone_numbers_container;
    public static final int routerNumbersContainer = R.id.router_numbers_container;
    /** The internal numbers card lists its numbers in the router numbers container. */
    public static final int detailsContainer = R.id.router_numbers_container;
    public static final int emailAddressesContainer = R.id.email_addresses_container;

    /**
     * DoorBellVideoActivity puts its DoorBellVideoFragment into this container.
     */
    public static final int fragmentContainer = R.id.fragment_container;

    /** The chooser dialog's form replaces the progress bar in the dialog's custom view panel. */
    public static final int phoneBookListContainerId = androidx.appcompat.R.id.custom;
    /**
     * Views of the phone book chooser form.
     */
    public static final int formContainer = R.id.form_container;
    public static final int summaryText = R.id.summary_text;
    public static final int saveButton = R.id.save_button;
    public static final int checkBox = R.id.check_box;
    public static final int radioGroupFirst = R.id.radio_group_first;
    public static final int radioFirst = R.id.radio_first;
    /**
     * An alias with the same id as radioFirst, so code using either name finds the same button;
     * lastNameFirstNameId below does the same for radioSecond.
     */
    public static final int firstNameLastNameId = R.id.radio_first;
    public static final int radioSecond = R.id.radio_second;
    public static final int lastNameFirstNameId = R.id.radio_second;
    public static final int radioGroupSecond = R.id.radio_group_second;
}
