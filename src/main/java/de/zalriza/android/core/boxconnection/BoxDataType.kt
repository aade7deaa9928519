/*
 * Names the kinds of box data plus the main login, and maps a stored name back to a constant.
 */
package de.zalriza.android.core.boxconnection

enum class BoxDataType {
    SIP_CALL_DELAY,
    CALL_LIST_LIFEDATA,
    CONTACT_PHOTO_LIFEDATA,
    PHONEBOOK_LIST_LIFEDATA,
    PHONEBOOK_LIFEDATA,
    INCOMINGNUMBERS_LIFEDATA,
    BLOCKEDNUMBERS_LIFEDATA,
    MAIN_LOGIN;

    companion object {
        /**
         * Null or any name that matches no constant exactly yields null instead of throwing, so
         * "main_login" gives null.
         */
        fun fromName(string: String?) = string?.let {
            try {
                valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
