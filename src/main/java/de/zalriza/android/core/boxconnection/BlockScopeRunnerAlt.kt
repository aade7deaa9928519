/*
 * Same as runInScope: the block runs inline, with this scope as receiver.
 */
package de.zalriza.android.core.boxconnection

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.runInScopeAlt(block: suspend CoroutineScope.() -> Unit) {
    block()
}
