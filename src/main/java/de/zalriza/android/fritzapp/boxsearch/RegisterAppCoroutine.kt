package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity.AugmentedBoxInfo
import de.zalriza.efa.api.models.appregistration.RegisterApp
import app.box.model.Credentials

/**
 * Persists the new box configuration, saves the newly registered app credentials in the local database
 * and removes the SIP credentials of the box.
 */
internal class RegisterAppCoroutine(
    private val augmentedBoxInfo: AugmentedBoxInfo,
    private val appRegisterResult: RegisterApp
) {
    /**
     * Both ip and url must be non-null or this throws before anything is written.
     */
    suspend operator fun invoke(repository: BoxRepository): RegisterApp {
        repository.settingsDao.createBox(
            augmentedBoxInfo.ip!!,
            augmentedBoxInfo.boxInfo.friendlyName,
            augmentedBoxInfo.url!!.toString(),
            System.currentTimeMillis(),
            augmentedBoxInfo.udn
        )

        // Credentials are keyed by ip, so they follow the box row created above with the same ip.
        repository.appConfig.saveCredentials(
            augmentedBoxInfo.ip,
            Credentials.CredentialType.APP,
            appRegisterResult.username,
            appRegisterResult.password,
            appRegisterResult.appId
        )

        // SIP credentials are dropped after the app credentials are saved, so the box keeps at
        // least one stored credential set.
        repository.appConfig.removeCredentials(augmentedBoxInfo.ip, Credentials.CredentialType.SIP)
        return appRegisterResult
    }
}
