/*
 * Maps a box connection state to one of three display states. INACTIVE hides the box, RESTRICTED
 * shows it with limited interaction, and ACTIVE shows it fully. fromState picks a result by state
 * type, BoxAvailable is decided by its login failure, and every case ends in fromFlags.
 */
package de.zalriza.android.core.boxconnection

import util.ExceptionCauseFinder
import de.zalriza.android.core.boxconnection.state.BoxAvailable
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.BoxLimited
import de.zalriza.android.core.boxconnection.state.BoxSetup
import de.zalriza.android.core.boxconnection.state.BoxTelephony
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.SslCertificateException

enum class BoxState {
    INACTIVE,
    RESTRICTED,
    ACTIVE;

    val isNotActive: Boolean get() = this != ACTIVE
    val isVisible: Boolean get() = this != INACTIVE

    companion object {
        /**
         * A hidden box is INACTIVE whatever the restriction flag says, so fromFlags(false, true)
         * and fromFlags(false, false) both give INACTIVE.
         */
        fun fromFlags(isShowActive: Boolean, isRestrictedInteraction: Boolean): BoxState {
            return when {
                !isShowActive -> BoxState.INACTIVE
                isRestrictedInteraction -> BoxState.RESTRICTED
                else -> BoxState.ACTIVE
            }
        }

        fun fromState(
            state: BoxConnectionState2,
            hasRecAudioPermission: Boolean,
            isTelecomApiAvailable: Boolean,
        ): BoxState {
            // Only BoxTelephony with both audio permission and the telecom API yields ACTIVE.
            // Every other branch either hides the box or passes a restriction of true.
            return when (state) {
                is BoxAvailable -> {
                    state.fromAvailableState()
                }
                is BoxLimited -> {
                    // a limited API connection is never shown as active
                    fromFlags(false, true)
                }
                is BoxTelephony -> {
                    if (hasRecAudioPermission && isTelecomApiAvailable) {
                        fromFlags(true, false)
                    } else {
                        fromFlags(false, true)
                    }
                }
                is BoxSetup -> fromFlags(true, true)
                else -> {
                    // Any other state is RESTRICTED while it is the initial state and INACTIVE
                    // otherwise.
                    fromFlags(isShowActive = state.isInitialState, isRestrictedInteraction = true)
                }
            }
        }

        private fun BoxAvailable.fromAvailableState(): BoxState {
            return when {
                // With no login failure, the box is RESTRICTED in the initial state and INACTIVE
                // otherwise. A certificate error anywhere in the cause chain is treated the same
                // way. A minimum version failure or an HTTP 401 cause hides the box.
                loginFailure == null -> fromFlags(isInitialState, true)
                loginFailure is MinBoxVersionException -> fromFlags(isShowActive = false, isRestrictedInteraction = true)
                ExceptionCauseFinder.findCause(loginFailure, SslCertificateException::class.java) != null -> {
                    fromFlags(isInitialState, true)
                }
                ExceptionCauseFinder.findCause(loginFailure, HttpException::class.java)
                    ?.let { exception -> exception.statusCode == 401 } == true
                -> fromFlags(isShowActive = false, isRestrictedInteraction = true)
                else -> fromFlags(isShowActive = isInitialState, isRestrictedInteraction = true)
            }
        }
    }
}
