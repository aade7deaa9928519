package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.database.repositories.BoxRepository

/**
 * Deletes the box with the given udn from the local settings database.
 */
internal class DeleteBoxCoroutine(private val udn: String) {
    /**
     * Only the settings entry keyed by udn is removed; stored credentials are keyed by ip and are
     * not touched here.
     */
    suspend operator fun invoke(repository: BoxRepository) {
        repository.settingsDao.deleteBox(udn)
    }
}
