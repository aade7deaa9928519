/*
 * Runs the block inline with this scope as receiver; nothing is launched.
 */
package de.zalriza.android.core.boxconnection

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runInScope(block: suspend CoroutineScope.() -> Unit) {
    block()
}
