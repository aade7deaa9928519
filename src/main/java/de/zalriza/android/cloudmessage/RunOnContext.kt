/*
 * Runs a block with the given Context as its receiver through MainThreadExecutor.postOrRun.
 */
package de.zalriza.android.cloudmessage

import android.content.Context
import app.core.MainThreadExecutor

fun runOnContext(context: Context, function: Context.() -> Unit) {
    context.runBlock(function)
}

private fun Context.runBlock(block: Context.() -> Unit) {
    MainThreadExecutor.postOrRun { block() }
}
