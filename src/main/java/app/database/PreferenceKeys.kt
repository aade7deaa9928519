/*
 * Holds string resource ids as plain Ints; despite the object's name, none is a preference key.
 * Besides channel names and descriptions, they cover a service start error, a block error, a
 * confirm label, and the labels of number and email types.
 */
package app.database

import de.zalriza.android.fritzapp.R

/**
 * String resources of the notification channels.
 */
object PreferenceKeys {
    /**
     * Names and descriptions come in pairs, one pair per channel.
     */
    val registrationChannelName = R.string.notification_channel_registration
    val registrationChannelDescription = R.string.notification_channel_registration_description
    val callsChannelName = R.string.notification_channel_calls
    val callsChannelDescription = R.string.notification_channel_calls_description
    val ringtoneChannelName = R.string.notification_channel_ringtone
    val ringtoneChannelDescription = R.string.notification_channel_ringtone_description
    val serviceStartErrorTitle = R.string.service_start_error_title
    val serviceStartErrorMessage = R.string.service_start_error_message
    val efaCacheCleanupTime = R.string.efa_cache_cleanup_time
    val blockErrorTitle = R.string.block_error_title
    val blockErrorMessage = R.string.block_error_message
    val confirm = R.string.confirm
    /**
     * Labels of the phone number types; the email type labels and typeOther follow.
     */
    val numberTypeIntern = R.string.number_type_intern
    val numberTypeMobile = R.string.number_type_mobile
    val numberTypeHome = R.string.number_type_home
    val numberTypeMemo = R.string.number_type_memo
    val numberTypeWork = R.string.number_type_work
    val numberTypeFaxWork = R.string.number_type_fax_work
    val numberTypeFaxHome = R.string.number_type_fax_home
    val emailTypePrivate = R.string.email_type_private
    val emailTypeBusiness = R.string.email_type_business
    val typeOther = R.string.type_other
}
