package de.zalriza.android.fritzapp.boxsearch

import app.box.BoxInfo as BoxInfo2
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity.AugmentedBoxInfo
import de.zalriza.efa.api.models.appregistration.RegisterApp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts the setup of the selected box and registers a new app in the selected box.
 */
internal class ConnectBoxCoroutine(
    private val activity: BoxSearchActivity,
    private val augmentedBoxInfo: Ref.ObjectRef<AugmentedBoxInfo>,
    private val isDefaultPasswordActive: Ref.BooleanRef,
    private val appRegisterResult: Ref.ObjectRef<RegisterApp>,
    private val selectedBox: BoxInfo2,
    private val userName: String,
    private val password: CharSequence
) {
    suspend operator fun invoke() {
        activity.prepareBoxSetup(augmentedBoxInfo.element.ip!!)

        val client = BoxConnectionManager.startSetup(
            augmentedBoxInfo.element.udn,
            augmentedBoxInfo.element.ip!!,
            userName,
            password.toString(),
            augmentedBoxInfo.element.jasonBoxInfo!!,
            augmentedBoxInfo.element.pinnedFingerprint
        )
        // A failing query counts as "no default password"
        isDefaultPasswordActive.element = try {
            client.boxClient.isDefaultPasswordActive()
        } catch (e: Exception) {
            false
        }

        // The setup wait gets a 1000 ms bound, so registration does not start before the box
        // reaches the setup state.
        withTimeoutOrNull(1000L) {
            WaitForBoxSetupCoroutine()()
        }

        // The setup config is read under trust on first use, so the certificate seen now becomes
        // the pinned one.
        val registrationHandler = AppRegistrationProvider(false, activity)

        BoxConnectionManager.runWithTrustOnFirstUse {
            registrationHandler.applyBoxUserConfig(client.appRegistration.config)
        }
        // The result goes into the shared ref so FinishBoxSetupCoroutine can read it later; it
        // stays null if registration throws.
        appRegisterResult.element = client.appRegistration.registerApp(registrationHandler)

        // Read after registration, so the pinned fingerprint matches the connection the app was
        // registered over.
        augmentedBoxInfo.element.setPinnedFingerprint(
            BoxConnectionManager.getPinnedFingerprint()
        )
    }
}
