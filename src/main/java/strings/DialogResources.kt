/*
 * Four strings form the corrupt-database dialog (title, message, positive and negative button);
 * noNameText is the text for an entry that has no name.
 */
package strings

import de.zalriza.android.fritzapp.R

/**
 * String resources of the app's dialogs.
 */
object DialogResources {
    val databaseCorruptTitle = R.string.database_corrupt_title
    val databaseCorruptMessage = R.string.database_corrupt_message
    val databaseCorruptPositiveButton = R.string.database_corrupt_positive
    val databaseCorruptNegativeButton = R.string.database_corrupt_negative
    val noNameText = R.string.no_name
}
