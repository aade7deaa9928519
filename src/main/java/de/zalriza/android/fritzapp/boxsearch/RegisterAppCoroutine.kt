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
     * The url must be non-null or this throws before anything is written.
     */
    suspend operator fun invoke(repository: BoxRepository): RegisterApp {
        repository.settingsDao.createBox(
            augmentedBoxInfo.udn,
            augmentedBoxInfo.boxInfo.friendlyName,
            augmentedBoxInfo.url!!.toString(),
            System.currentTimeMillis(),
            augmentedBoxInfo.pinnedFingerprint
        )

        // Credentials are keyed by udn, so they follow the box row created above with the same udn.
        repository.appConfig.saveCredentials(
            augmentedBoxInfo.udn,
            Credentials.CredentialType.APP,
            appRegisterResult.username,
            appRegisterResult.password,
            appRegisterResult.appId
        )

        // SIP credentials are dropped after the app credentials are saved, so the box keeps at
        // least one stored credential set.
        repository.appConfig.removeCredentials(augmentedBoxInfo.udn, Credentials.CredentialType.SIP)
        return appRegisterResult
    }
}
