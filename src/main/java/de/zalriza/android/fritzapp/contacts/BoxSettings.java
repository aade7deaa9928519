/*
 * Holds only int resource ids; callers resolve them with getString.
 */
package de.zalriza.android.fritzapp.contacts;

import de.zalriza.android.fritzapp.R;

/**
 * Texts of the contacts list and of the phone book chooser.
 */
public final class BoxSettings {
    /**
     * List texts: the fallback contact name, the internal numbers and most called headers, and the
     * memo title.
     */
    public static final int fallbackContactName = R.string.contacts_fallback_name;
    public static final int internalNumbersTitle = R.string.contacts_internal_numbers;
    public static final int mostCalledContactsHeader = R.string.contacts_most_called;
    public static final int tamMemoTitle = R.string.contacts_tam_memo;

    /**
     * The chooser dialog's title and its two buttons.
     */
    public static final int dialogTitle = R.string.contacts_chooser_title;
    public static final int positiveButtonText = R.string.contacts_chooser_ok;
    public static final int negativeButtonText = R.string.contacts_chooser_cancel;
    /**
     * Each permission text has a separate fallback variant, so the caller picks one of two ids.
     */
    public static final int permissionHintText = R.string.contacts_permission_hint;
    public static final int permissionHintFallbackText = R.string.contacts_permission_hint_fallback;
    public static final int permissionButtonText = R.string.contacts_permission_button;
    public static final int permissionButtonFallbackText = R.string.contacts_permission_button_fallback;
}
