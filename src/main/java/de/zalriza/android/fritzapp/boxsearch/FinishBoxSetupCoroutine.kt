/*
 * Saves the box and its registration result, both read from shared references, through the
 * activity, then marks the setup for that udn as complete.
 */
package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.fritzapp.boxsearch.BoxSearchActivity.AugmentedBoxInfo
import de.zalriza.efa.api.models.appregistration.RegisterApp
import kotlin.jvm.internal.Ref

/**
 * Finishes the prepared setup of the box.
 */
internal class FinishBoxSetupCoroutine(
    private val activity: BoxSearchActivity,
    private val augmentedBoxInfo: Ref.ObjectRef<AugmentedBoxInfo>,
    private val appRegisterResult: Ref.ObjectRef<RegisterApp>
) {
    suspend operator fun invoke() {
        // The !! throws when no registration result was stored, so completeSetup is never reached
        // in that case.
        activity.saveRegisteredBox(
            augmentedBoxInfo.element,
            appRegisterResult.element!!
        )
        BoxConnectionManager.completeSetup(augmentedBoxInfo.element.udn)
    }
}
