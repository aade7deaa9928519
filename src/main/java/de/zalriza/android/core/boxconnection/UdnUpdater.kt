/*
 * Calls the repository's migrateBox with the current UDN first and the new UDN second.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.database.repositories.BoxRepository

internal class UdnUpdater(private val udn: String, private val newUdn: String) {

    suspend operator fun invoke(boxRepository: BoxRepository) {
        boxRepository.migrateBox(udn, newUdn)
    }
}
